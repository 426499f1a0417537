package megabyte.fvd.activity;

import android.view.View;

final class ThirdMenuClickListener extends MenuItemClickListener {

	final MainActivity activity9;

	private ThirdMenuClickListener(MainActivity activity) {
		super(activity, (byte) 0);
		this.activity9 = activity;
	}

	ThirdMenuClickListener(MainActivity activity, byte marker) {
		this(activity);
	}

	/**
	 * Shows thirdMenuContainer for this view, then closes the sliding menu.
	 */
	public final void onClick(View view) {
		handleMenuSelection(view, this.activity9.thirdMenuContainer);
	}
}
