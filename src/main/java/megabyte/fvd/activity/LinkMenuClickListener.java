/*
 * A side-menu listener that switches the main screen to the link container when its row is tapped.
 */
package megabyte.fvd.activity;

import android.view.View;

final class LinkMenuClickListener extends MenuItemClickListener {

	private LinkMenuClickListener(MainActivity activity) {
		super(activity, (byte) 0);
	}

	/**
	 * The marker byte is ignored; this constructor lets the package create the listener while the
	 * one-argument constructor stays private.
	 */
	LinkMenuClickListener(MainActivity activity, byte marker) {
		this(activity);
	}

	/**
	 * Shows linkContainer for this view, then closes the sliding menu.
	 */
	public final void onClick(View view) {
		handleMenuSelection(view, this.activity.linkContainer);
	}
}
