/*
 * Checks that the settings screen shows the stored download directory, opens the directory chooser
 * from its first entry, and passes changes on. Toggling wifi-only or charging-only sends the
 * matching settings request to the download service, and the back-button list value becomes the
 * value FileSystemUtils reports. The connectivity check is read before and after the wifi-only
 * change to show that the new setting takes effect at once.
 */
package megabyte.fvd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import megabyte.fvd.downloadmanager.DownloadMessages;
import megabyte.fvd.files.FileEntryType;
import megabyte.fvd.files.FileSystemUtils;
import megabyte.fvd.util.ConnectionUtils;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    @Test
    public void changedSettingsReachTheServiceAndTheCode() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the activity is built so the summary is filled from it.
        FileSystemUtils.setDownloadDirectory("/some/dir");
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        assertEquals("/some/dir", activity.findPreference("downloadDirectory").getSummary());
        // Position 0 is the download directory entry, which starts DownloadDirectoryController.
        activity.getListView().performItemClick(null, 0, 0);
        assertEquals(DownloadDirectoryController.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A connected mobile network makes the result depend on wifi-only: allowed before the box
        // is ticked, refused after.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(ConnectionUtils.isDownloadConnectionAllowed());
        ((CheckBoxPreference) activity.findPreference("wifiOnly")).setChecked(true);
        assertEquals(DownloadMessages.connectivityNewSettingsInd, shadowOf(app).getNextStartedService().getAction());
        assertFalse(ConnectionUtils.isDownloadConnectionAllowed());

        ((CheckBoxPreference) activity.findPreference("chargingOnly")).setChecked(true);
        assertEquals(DownloadMessages.batteryNewSettingsInd, shadowOf(app).getNextStartedService().getAction());

        ((ListPreference) activity.findPreference("backButtonAction")).setValue("FILE");
        assertEquals(FileEntryType.FILE, FileSystemUtils.getBackButtonAction());
    }
}
