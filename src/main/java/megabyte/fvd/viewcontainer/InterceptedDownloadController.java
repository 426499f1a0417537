/*
 * Holds the single most recent intercepted URL and starts its download on request. Setting or
 * clearing the URL invalidates the options menu so its items can follow hasInterceptedUrl, and a
 * download clears the URL again.
 */
package megabyte.fvd.viewcontainer;

import android.widget.Toast;

import com.freeappdownload.managersmart.R;

import megabyte.fvd.activity.MainActivity;
import megabyte.fvd.downloadmanager.DownloadManager;
import megabyte.fvd.files.FileSystemUtils;
import megabyte.fvd.util.Analytics;

final class InterceptedDownloadController {

	private MainActivity activity;

	private String interceptedUrl = null;

	public InterceptedDownloadController(MainActivity activity) {
		this.activity = activity;
	}

	public final void setInterceptedUrl(String url) {
		// Repeating the URL already held does nothing, so the toast and menu refresh fire only
		// when it changes.
		if (interceptedUrl == null || !interceptedUrl.equals(url)) {
			interceptedUrl = url;
			if (FileSystemUtils.isInterceptToastEnabled()) {
				Toast.makeText(activity, R.string.downloadIntercepted,
						Toast.LENGTH_SHORT).show();
			}
			activity.supportInvalidateOptionsMenu();
		}
	}

	public final void clearInterceptedUrl() {
		interceptedUrl = null;
		activity.supportInvalidateOptionsMenu();
	}

	public final boolean hasInterceptedUrl() {
		return interceptedUrl != null;
	}

	public final void downloadInterceptedUrl() {
		// download intercepted
		if (hasInterceptedUrl()) {
			new DownloadManager().download(interceptedUrl);
			Analytics.trackDownloadSource("video_intercept");
			clearInterceptedUrl();
		} else {
			Toast.makeText(activity, R.string.noDownloadIntercepted,
					Toast.LENGTH_SHORT).show();
		}
	}
}
