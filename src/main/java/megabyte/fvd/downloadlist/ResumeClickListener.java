/*
 * Row button handler that takes the DownloadItem from the clicked button's tag and asks the
 * adapter's DownloadManager to resume it. It then records an analytics action whose name depends
 * on whether the item counts as failed.
 */
package megabyte.fvd.downloadlist;

import android.view.View;

import megabyte.fvd.downloadmanager.model.DownloadItem;
import megabyte.fvd.util.Analytics;

final class ResumeClickListener implements View.OnClickListener {
	final DownloadListAdapter adapter;

	private ResumeClickListener(DownloadListAdapter adapter) {
		this.adapter = adapter;
	}

	ResumeClickListener(DownloadListAdapter adapter, byte marker) {
		this(adapter);
	}

	public final void onClick(View view) {
        DownloadItem downloadItem = (DownloadItem) view.getTag();

        this.adapter.downloadManager.resume(downloadItem);

        // The failed state is read after resume has been requested, so the name reflects the
        // item's state at that point.
        String actionName =  downloadItem.isFailed() ? "dm_download_resume_failed_button" : "dm_download_resume_button";
        
        Analytics.trackDownloadManagerAction(actionName);

	}
}
