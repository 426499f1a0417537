package megabyte.fvd.activity;

import android.view.View;

import megabyte.fvd.util.MarketUtils;

final class ExitClickListener extends MenuItemClickListener {

	final MainActivity activity6;

	private ExitClickListener(MainActivity activity) {
		super(activity, (byte) 0);
		this.activity6 = activity;
	}

	ExitClickListener(MainActivity activity, byte marker) {
		this(activity);
	}

	/**
	 * Only opens the market page. The activity is not finished and nothing is tracked.
	 */
	public final void onClick(View view) {
		MarketUtils.openMarketPage(this.activity6);
	}
}
