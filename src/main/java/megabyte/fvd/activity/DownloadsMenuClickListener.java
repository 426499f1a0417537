/*
 * A side-menu listener that switches the main screen to the download list container when its row
 * is tapped.
 */
package megabyte.fvd.activity;

import android.view.View;

final class DownloadsMenuClickListener extends MenuItemClickListener {

	private DownloadsMenuClickListener(MainActivity activity) {
		super(activity, (byte) 0);
	}

	/**
	 * The marker byte is ignored; this constructor lets the package create the listener while the
	 * one-argument constructor stays private.
	 */
	DownloadsMenuClickListener(MainActivity activity, byte marker) {
		this(activity);
	}

	/**
	 * Shows downloadsContainer for this view, then closes the sliding menu.
	 */
	public final void onClick(View view) {
		handleMenuSelection(view, this.activity.downloadsContainer);
	}
}
