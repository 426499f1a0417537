/*
 * Menu click handler that records a "contact_us" menu action with Analytics and then calls
 * MarketUtils.contactUs with the MainActivity kept by MenuItemClickListener.
 */
package megabyte.fvd.activity;

import android.view.View;

import megabyte.fvd.util.MarketUtils;
import megabyte.fvd.util.Analytics;

final class ContactUsClickListener extends MenuItemClickListener {

	private ContactUsClickListener(MainActivity activity) {
		super(activity, (byte) 0);
	}

	/**
	 * The marker byte is ignored.
	 */
	ContactUsClickListener(MainActivity activity, byte marker) {
		this(activity);
	}

	public final void onClick(View view) {
		Analytics.trackMenuAction("contact_us");
		MarketUtils.contactUs(this.activity);
	}
}
