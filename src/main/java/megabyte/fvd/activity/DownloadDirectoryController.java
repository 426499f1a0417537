package megabyte.fvd.activity;

import android.app.Activity;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * SKELETON
 */
public final class DownloadDirectoryController extends SherlockFragmentActivity {
    final Activity host = this;
}
