/*
 * A side-menu listener that sends the user to the app's market page.
 */
package megabyte.fvd.activity;

import android.view.View;

import megabyte.fvd.util.MarketUtils;

final class MarketClickListener extends MenuItemClickListener {

	private MarketClickListener(MainActivity activity) {
		super(activity, (byte) 0);
	}

	/**
	 * The marker byte is ignored; this constructor lets the package create the listener while the
	 * one-argument constructor stays private.
	 */
	MarketClickListener(MainActivity activity, byte marker) {
		this(activity);
	}

	/**
	 * Only opens the market page. The activity is not finished and nothing is tracked.
	 */
	public final void onClick(View view) {
		MarketUtils.openMarketPage(this.activity);
	}
}
