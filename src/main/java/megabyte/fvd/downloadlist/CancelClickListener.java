/*
 * Row button handler that reads the DownloadItem that DownloadListAdapter.getView stored in the
 * button's tag. It asks the adapter's DownloadManager to cancel that item and then records the
 * cancel action.
 */
package megabyte.fvd.downloadlist;

import android.view.View;

import megabyte.fvd.downloadmanager.model.DownloadItem;
import megabyte.fvd.util.Analytics;

final class CancelClickListener implements View.OnClickListener {
	final DownloadListAdapter adapter;

	private CancelClickListener(DownloadListAdapter adapter) {
		this.adapter = adapter;
	}

	CancelClickListener(DownloadListAdapter adapter, byte marker) {
		this(adapter);
	}

	public final void onClick(View view) {
        DownloadItem downloadItem = (DownloadItem) view.getTag();
        
		this.adapter.downloadManager.cancel(downloadItem);
		
        Analytics.trackDownloadManagerAction("dm_download_cancel_button");
	}
}
