package megabyte.fvd.viewcontainer;

import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * A screen hosted by an activity, which forwards its lifecycle, menu and back callbacks through
 * these 2-suffixed methods.
 */
public interface ViewContainer {

	/**
	 * @return true if event should be consumed
	 */
	boolean onCreateOptionsMenu2(Menu menu);

	/**
	 * @return true if event should be consumed
	 */
	boolean onOptionsItemSelected2(MenuItem item);

	void onResume2();

	void onPause2();

	void onDestroy2();

	/**
	 * @return true if event should be consumed
	 */
	boolean onBackPressed2();

	View getView();

	boolean isCreated();

	boolean isResumed();

}
