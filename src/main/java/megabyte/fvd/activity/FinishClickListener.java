/*
 * Menu click handler that only finishes the MainActivity held by MenuItemClickListener and records
 * no analytics event.
 */
package megabyte.fvd.activity;

import android.view.View;

final class FinishClickListener extends MenuItemClickListener {

	private FinishClickListener(MainActivity activity) {
		super(activity, (byte) 0);
	}

	FinishClickListener(MainActivity activity, byte marker) {
		this(activity);
	}

	public final void onClick(View view) {
		this.activity.finish();
	}
}
