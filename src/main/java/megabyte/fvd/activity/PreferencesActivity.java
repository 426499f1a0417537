/*
 * Shows the settings screen defined in the preferences XML. Changes that affect when downloads may
 * run are passed to the download service. The change listener is registered in onResume and
 * removed in onPause, so a change made while this screen is not resumed sends nothing.
 */
package megabyte.fvd.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.freeappdownload.managersmart.R;

import megabyte.fvd.downloadmanager.DownloadMessages;
import megabyte.fvd.downloadmanager.DownloadService;
import megabyte.fvd.files.FileSystemUtils;
import megabyte.fvd.util.ConnectionUtils;

/**
 * Every setting that the app reads; a change to the connection or battery setting is sent to the
 * download service while the screen is resumed.
 */
public final class PreferencesActivity extends SherlockPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    /**
     * The download directory's summary is read again, since the chooser may have changed it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Shows the path itself as the summary, for example /sdcard/Download.
        findPreference(FileSystemUtils.PREF_DOWNLOAD_DIRECTORY).setSummary(FileSystemUtils.getDownloadDirectory());
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, which pairs it with the registration in onResume.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Only these two keys reach the service, each under its own action; every other key is
        // ignored.
        if (ConnectionUtils.PREF_WIFI_ONLY.equals(key)) {
            // Sent as an intent with only an action and a target class; the new value itself is
            // not included.
            startService(new Intent(DownloadMessages.connectivityNewSettingsInd, null, this, DownloadService.class));
        } else if (DownloadService.PREF_CHARGING_ONLY.equals(key)) {
            startService(new Intent(DownloadMessages.batteryNewSettingsInd, null, this, DownloadService.class));
        }
    }
}
