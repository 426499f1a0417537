/*
 * Base lifecycle for screens hosted in the main activity. A small state machine moves from CREATED
 * to RESUMED and back, with DESTROYED as an end state, and each callback throws
 * IllegalStateException when called in the wrong state. Resume and pause are forwarded to a screen
 * tracker, and every resume reports getTitle() to analytics. Subclasses that override these
 * methods call super first so the state checks and tracking still run.
 */
package megabyte.fvd.viewcontainer;

import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import megabyte.fvd.tracking.DefaultScreenTracker;
import megabyte.fvd.tracking.ScreenTracker;
import megabyte.fvd.tracking.TrackerFactory;
import megabyte.fvd.util.Analytics;

public abstract class BaseViewContainer implements ViewContainer {
	
	private static final int CREATED = 1;
	
	private static final int RESUMED = 2;
	
	private static final int DESTROYED = 3;
	
	private int state = CREATED;
	
	/**
	 * Placeholder tracker until a subclass calls attachTracker; the lifecycle methods forward to
	 * whichever tracker is current.
	 */
	private ScreenTracker tracker = new DefaultScreenTracker();

	@Override
	public void onResume2() {
		if (!isCreated()) {
			throw new IllegalStateException("onResume() called in wrong state: " + state);
		}
		state = RESUMED;
		tracker.onResume();
		Analytics.trackScreen(getTitle());
	}
	
	@Override
	public void onPause2() {
		if (!isResumed()) {
			throw new IllegalStateException("onPause() called in wrong state: " + state);
		}
		state = CREATED;
		tracker.onPause();
	}
	
	@Override
	public void onDestroy2() {
		// Allowed from CREATED or RESUMED, so a resumed container can be destroyed without a
		// pause; only a second destroy throws.
		if (isDestroyed()) {
			throw new IllegalStateException("onDestroy() called in wrong state: " + state);
		}
		state = DESTROYED;
		tracker.onDestroy();
	}
	
	@Override
	public boolean onBackPressed2() {
		if (isDestroyed()) {
			throw new IllegalStateException("onBackPressed() called in wrong state: " + state);
		}
		// False means the event is not consumed, so the activity's default handling stays in
		// place.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu2(Menu menu) {
		if (isDestroyed()) {
			throw new IllegalStateException("onCreateOptionsMenu() called in wrong state: " + state);
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected2(MenuItem item) {
		if (isDestroyed()) {
			throw new IllegalStateException("onOptionsItemSelected() called in wrong state: " + state);
		}
		return false;
	}
	
	@Override
	public final boolean isCreated() {
		return state == CREATED;
	}

	@Override
	public final boolean isResumed() {
		return state == RESUMED;
	}
	
	private boolean isDestroyed() {
		return state == DESTROYED;
	}
	
	protected final void attachTracker(View view, String title) {
		tracker = TrackerFactory.create(view, title);
	}
	
	public abstract String getTitle();

}
