/*
 * Row button handler that takes the DownloadItem from the clicked button's tag, set by
 * DownloadListAdapter.getView. It asks the adapter's DownloadManager to restart it and then
 * records the restart action.
 */
package megabyte.fvd.downloadlist;

import android.view.View;

import megabyte.fvd.downloadmanager.model.DownloadItem;
import megabyte.fvd.util.Analytics;

final class RestartClickListener implements View.OnClickListener {
	final DownloadListAdapter adapter;

	private RestartClickListener(DownloadListAdapter adapter) {
		this.adapter = adapter;
	}

	RestartClickListener(DownloadListAdapter adapter, byte marker) {
		this(adapter);
	}

	public final void onClick(View view) {
        DownloadItem downloadItem = (DownloadItem) view.getTag();
        
		this.adapter.downloadManager.restart(downloadItem);
		
        Analytics.trackDownloadManagerAction("dm_download_restart_button");
	}
}
