package megabyte.fvd.activity;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * SKELETON
 */
public final class PreferencesActivity extends SherlockPreferenceActivity {
}
