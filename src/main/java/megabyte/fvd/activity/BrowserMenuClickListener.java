/*
 * A side-menu listener that switches the main screen to the browser container when its row is
 * tapped.
 */
package megabyte.fvd.activity;

import android.view.View;

final class BrowserMenuClickListener extends MenuItemClickListener {

	private BrowserMenuClickListener(MainActivity activity) {
		super(activity, (byte) 0);
	}

	/**
	 * The marker byte is ignored; this constructor lets the package create the listener while the
	 * one-argument constructor stays private.
	 */
	BrowserMenuClickListener(MainActivity activity, byte marker) {
		this(activity);
	}

	/**
	 * Shows browserContainer for this view, then closes the sliding menu.
	 */
	public final void onClick(View view) {
		handleMenuSelection(view, this.activity.browserContainer);
	}
}
