/*
 * Row button handler that takes the DownloadItem from the clicked button's tag, set by
 * DownloadListAdapter.getView. It asks the adapter's DownloadManager to pause it and then records
 * the pause action.
 */
package megabyte.fvd.downloadlist;

import android.view.View;

import megabyte.fvd.downloadmanager.model.DownloadItem;
import megabyte.fvd.util.Analytics;

final class PauseClickListener implements View.OnClickListener {
	final DownloadListAdapter adapter;

	private PauseClickListener(DownloadListAdapter adapter) {
		this.adapter = adapter;
	}

	PauseClickListener(DownloadListAdapter adapter, byte marker) {
		this(adapter);
	}

	public final void onClick(View view) {
        DownloadItem downloadItem = (DownloadItem) view.getTag();
        
		this.adapter.downloadManager.pause(downloadItem);
		
        Analytics.trackDownloadManagerAction("dm_download_pause_button");
	}
}
