/*
 * Shows at most one download warning banner in a given frame, or hides the frame when nothing is
 * wrong. refresh checks the current download list in a fixed priority order, and showMessage swaps
 * in the matching layout and makes the whole banner open either the system settings or the app
 * preferences.
 */
package megabyte.fvd.viewcontainer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.freeappdownload.managersmart.R;

import java.util.List;

import megabyte.fvd.downloadmanager.DownloadManager;
import megabyte.fvd.downloadmanager.model.DownloadItem;
import megabyte.fvd.util.ConnectionUtils;

final class DownloadStatusContainer {

	Context context;

	private FrameLayout container;
	
	private DownloadManager downloadManager = new DownloadManager();
	
	private View.OnClickListener openPreferencesListener = new OpenPreferencesListener(this);
	
	private View.OnClickListener openSettingsListener = new OpenSettingsListener(this);
	
	private LayoutInflater inflater;
	
	public DownloadStatusContainer(Activity activity, FrameLayout container) {
		this.context = activity;
		this.container = container;
		this.inflater = activity.getLayoutInflater();
	}
	
	public final void refresh() {
		// Priority: no network with active downloads, then the download connection disallowed by
		// settings with active downloads, then any download paused for low battery; the first
		// match wins and later checks are skipped.
		boolean showConnectionError = false;
		List<DownloadItem> items = downloadManager.getDownloads();
		if (!ConnectionUtils.isConnected()) {
			if (hasActiveDownloads(items)) {
				showConnectionError = true;
			}
		}
		if (showConnectionError) {
			showMessage(R.layout.download_manager_connection_down_error, openSettingsListener);
		} else {
			if (!ConnectionUtils.isDownloadConnectionAllowed()) {
				if (hasActiveDownloads(items)) {
					showConnectionError = true;
				}
			}
			if (showConnectionError) {
				showMessage(R.layout.download_manager_download_connection_down_error, openPreferencesListener);
			} else {
				boolean showBatteryError = false;
				for (DownloadItem item: items) {
					if (item.isPausedForBattery()) {
						showBatteryError = true;
						break;
					}
				}
				if (showBatteryError) {
					showMessage(R.layout.download_manager_low_battery_error, openPreferencesListener);
				} else {
					// An empty download list also ends up here, so the banner is cleared and
					// hidden.
					container.removeAllViews();
					container.setVisibility(View.GONE);
				}
			}
		}
	}
	
	private static boolean hasActiveDownloads(List<DownloadItem> items) {
		for (DownloadItem item: items) {
			if (item.isActive()) {
				return true;
			}
		}
		return false;
	}
	
	private void showMessage(int layoutId, View.OnClickListener clickListener) {
		// Clearing first keeps only one message in the frame; inflate with a parent attaches the
		// new layout to it.
		container.removeAllViews();
		container.setVisibility(View.VISIBLE);
		inflater.inflate(layoutId, container);
		container.setOnClickListener(clickListener);
	}
}
