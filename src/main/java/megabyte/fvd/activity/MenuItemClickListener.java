/*
 * Base for sliding-menu click handlers that keep the MainActivity. handleMenuSelection shows the
 * chosen container first and then closes the activity's sliding menu.
 */
package megabyte.fvd.activity;

import android.view.View;

import megabyte.fvd.viewcontainer.ViewContainer;

abstract class MenuItemClickListener implements View.OnClickListener {
	final MainActivity activity;

	private MenuItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	MenuItemClickListener(MainActivity activity, byte marker) {
		this(activity);
	}

	protected final void handleMenuSelection(View view, ViewContainer viewContainer) {
		this.activity.showContainer(view, viewContainer);
		this.activity.slidingMenu.closeMenu();
	}
}
