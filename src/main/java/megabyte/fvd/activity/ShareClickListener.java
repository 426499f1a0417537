/*
 * Menu click handler that records a "share" menu action and then hands the MainActivity to
 * MarketUtils.share.
 */
package megabyte.fvd.activity;

import android.view.View;

import megabyte.fvd.util.MarketUtils;
import megabyte.fvd.util.Analytics;

final class ShareClickListener extends MenuItemClickListener {

	private ShareClickListener(MainActivity activity) {
		super(activity, (byte) 0);
	}

	ShareClickListener(MainActivity activity, byte marker) {
		this(activity);
	}

	public final void onClick(View view) {
		Analytics.trackMenuAction("share");
		MarketUtils.share(this.activity);
	}
}
