/*
 * Menu click handler that records the "get_torrent_downloader" menu action and then passes the
 * MainActivity to MarketUtils.openTorrentDownloader.
 */
package megabyte.fvd.activity;

import android.view.View;

import megabyte.fvd.util.MarketUtils;
import megabyte.fvd.util.Analytics;

final class GetTorrentDownloaderListener extends MenuItemClickListener {

	private GetTorrentDownloaderListener(MainActivity activity) {
		super(activity, (byte) 0);
	}

	GetTorrentDownloaderListener(MainActivity activity, byte marker) {
		this(activity);
	}

	public final void onClick(View view) {
		Analytics.trackMenuAction("get_torrent_downloader");
		MarketUtils.openTorrentDownloader(this.activity);
	}
}
