package megabyte.fvd.activity;

import android.view.View;

final class SecondMenuClickListener extends MenuItemClickListener {

	final MainActivity activity4;

	private SecondMenuClickListener(MainActivity activity) {
		super(activity, (byte) 0);
		this.activity4 = activity;
	}

	SecondMenuClickListener(MainActivity activity, byte marker) {
		this(activity);
	}

	/**
	 * Shows secondMenuContainer for this view, then closes the sliding menu.
	 */
	public final void onClick(View view) {
		handleMenuSelection(view, this.activity4.secondMenuContainer);
	}
}
