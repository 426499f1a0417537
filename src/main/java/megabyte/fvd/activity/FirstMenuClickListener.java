package megabyte.fvd.activity;

import android.view.View;

final class FirstMenuClickListener extends MenuItemClickListener {

	final MainActivity activity3;

	private FirstMenuClickListener(MainActivity activity) {
		super(activity, (byte) 0);
		this.activity3 = activity;
	}

	FirstMenuClickListener(MainActivity activity, byte marker) {
		this(activity);
	}

	/**
	 * Shows firstMenuContainer for this view, then closes the sliding menu.
	 */
	public final void onClick(View view) {
		handleMenuSelection(view, this.activity3.firstMenuContainer);
	}
}
