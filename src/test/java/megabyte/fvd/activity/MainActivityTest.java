/*
 * Exercises the main screen in Robolectric: the side menu that swaps the browser, link and
 * download containers, menu actions that start other activities, the exit dialog, the link form,
 * the download rows and the status banner. Clicks go through click, which runs pending main-looper
 * work and returns the next activity the app started. Requests to the download service are never
 * run; they are read back as started-service intents with nextRequest. Creating the activity
 * queues an onApplicationStart request first, so tests that check a later request drain that one
 * before they assert.
 */
package megabyte.fvd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.freeappdownload.managersmart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import megabyte.fvd.db.Database;
import megabyte.fvd.db.dao.DownloadDao;
import megabyte.fvd.downloadmanager.DownloadMessages;
import megabyte.fvd.downloadmanager.DownloadResult;
import megabyte.fvd.downloadmanager.DownloadService;
import megabyte.fvd.downloadmanager.model.DownloadItem;
import megabyte.fvd.util.ConnectionUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test-class instance for each test, so every test gets its own freshly
     * set-up activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private static void idle() {
        // Runs main-looper tasks due within the next two simulated seconds, so delayed UI work
        // such as closing the menu is done before assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Returns null when the click started no activity, which callers that only check view state
     * ignore.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private Intent nextRequest() {
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void startShowsBrowserAndTellsServiceTheAppStarted() {
        assertTrue(activity.browserContainer.isResumed());
        assertTrue(activity.findViewById(R.id.menuBrowser).isSelected());
        assertEquals(DownloadMessages.onApplicationStart, nextRequest().getAction());
    }

    @Test
    public void menuItemsSwitchTheShownContainerAndCloseTheMenu() {
        // The menu is opened first so the assertion after the first click shows that choosing an
        // item closes it.
        activity.slidingMenu.openMenu();
        idle();
        assertTrue(activity.slidingMenu.isMenuVisible());
        click(R.id.menuLink);
        assertTrue(activity.linkContainer.isResumed() && !activity.browserContainer.isResumed());
        assertTrue(activity.findViewById(R.id.menuLink).isSelected() && !activity.findViewById(R.id.menuBrowser).isSelected());
        assertFalse(activity.slidingMenu.isMenuVisible());
        click(R.id.menuDownloads);
        assertTrue(activity.downloadsContainer.isResumed() && !activity.linkContainer.isResumed());
        click(R.id.menuBrowser);
        assertTrue(activity.browserContainer.isResumed());
    }

    @Test
    public void menuActionsLeaveTheApp() {
        assertEquals(PreferencesActivity.class.getName(), click(R.id.menuSettings).getComponent().getClassName());
        Intent share = click(R.id.menuShare);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("text/plain", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        assertEquals("mailto", click(R.id.menuContactUs).getData().getScheme());
        // Both store entries are market links: the torrent entry points to a fixed package, the
        // rate entry to this app's own package.
        assertEquals("market://details?id=com.example.torrent", click(R.id.menuTorrent).getDataString());
        assertEquals("market://details?id=" + app.getPackageName(), click(R.id.menuMarket).getDataString());
        assertFalse(activity.isFinishing());
        click(R.id.menuFinish);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unconsumedBackAsksAndOnlyThePositiveButtonActs() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        // The listener is called directly with the neutral button, which the dialog does not need
        // to have, to show that only the positive button acts.
        new ConfirmClickListener(activity).onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming exit opens the store page for this app and also finishes the activity.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkIsDownloadedOnlyOnceConfirmed() {
        click(R.id.menuLink);
        // Discards the onApplicationStart request queued when the activity was created, so the
        // check at the end reads the download request.
        nextRequest();
        ((EditText) activity.findViewById(R.id.linkAddress)).setText("http://127.0.0.1/a.zip");
        click(R.id.linkDownloadButton);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // The negative answer must store nothing; the same link is then sent again and confirmed.
        assertTrue(Database.getDownloadDao().loadAll().isEmpty());
        click(R.id.linkDownloadButton);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The stored name is the last path segment of the link, a.zip.
        assertEquals("a.zip", Database.getDownloadDao().loadAll().get(0).getName());
        assertEquals(DownloadMessages.startDownloadReq, nextRequest().getAction());
    }

    /**
     * Stores one download with the given status and error code, 250 of 1000 bytes done, opens the
     * downloads screen and builds the view of the last list row straight from the adapter. Passing
     * a null convertView makes the adapter inflate a new row.
     */
    private View showRow(int status, int errorCode) {
        DownloadDao dao = Database.getDownloadDao();
        long id = dao.insert("f.bin", "http://127.0.0.1/f.bin", "/tmp/f.bin");
        dao.updateStatus(id, status, errorCode);
        dao.updateFileSize(id, 1000);
        dao.updateBytesDownloaded(id, 250);
        click(R.id.menuDownloads);
        ListView list = (ListView) activity.findViewById(R.id.downloadList);
        return list.getAdapter().getView(list.getCount() - 1, null, list);
    }

    @Test
    public void rowsShowTheirStateAndTheirButtonsReachTheService() {
        View row = showRow(2, 1000);
        assertEquals("f.bin", ((TextView) row.findViewById(R.id.downloadName)).getText().toString());
        // With 250 of 1000 bytes stored, status 2 shows a progress text joining two sizes with "
        // of ".
        assertTrue(((TextView) row.findViewById(R.id.downloadStatus)).getText().toString().contains(" of "));
        assertEquals(View.VISIBLE, row.findViewById(R.id.downloadPauseButton).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.downloadResumeButton).getVisibility());
        // Drains the onApplicationStart request so the next read is the pause request.
        nextRequest();
        row.findViewById(R.id.downloadPauseButton).performClick();
        assertEquals(DownloadMessages.pauseDownloadReq, nextRequest().getAction());
        // Stands in for the service's reply; the main looper is run so the registered receiver can
        // show its toast.
        app.sendBroadcast(new Intent(DownloadMessages.pauseDownloadResp).putExtra(DownloadService.EXTRA_RESULT, DownloadResult.PAUSE_NOT_SUPPORTED.name()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.pauseNotSupported), ShadowToast.getTextOfLatestToast());

        row = showRow(16, 2002);
        // For status 16 the status line is the failed text built from the stored error code, 2002.
        assertEquals(app.getString(R.string.downloadStatusFailed, 2002), ((TextView) row.findViewById(R.id.downloadStatus)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.downloadPauseButton).getVisibility());
        // Each row button carries the row's DownloadItem as its tag; its id must come back as
        // EXTRA_ID in every request.
        long id = ((DownloadItem) row.findViewById(R.id.downloadResumeButton).getTag()).getId();
        // The two arrays pair up by index: resume sends the resume request, restart the restart
        // request, cancel the remove request.
        int[] buttons = {R.id.downloadResumeButton, R.id.downloadRestartButton, R.id.downloadCancelButton};
        String[] requests = {DownloadMessages.resumeDownloadReq, DownloadMessages.restartDownloadReq, DownloadMessages.removeDownloadReq};
        for (int i = 0; i < buttons.length; i++) {
            row.findViewById(buttons[i]).performClick();
            Intent request = nextRequest();
            assertEquals(requests[i], request.getAction());
            assertEquals(id, request.getLongExtra(DownloadService.EXTRA_ID, -1));
        }
    }

    /**
     * Checks that the banner is visible and that its first child shows the expected string, then
     * clicks it and returns the activity it started.
     */
    private Intent clickBanner(int text) {
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.downloadStatusContainer);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(app.getString(text), ((TextView) banner.getChildAt(0)).getText().toString());
        banner.performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bannersShowForTheirCaseAndOpenTheirScreen() {
        showRow(4, DownloadItem.ERROR_BATTERY);
        assertEquals(PreferencesActivity.class.getName(), clickBanner(R.string.bannerLowBattery).getComponent().getClassName());
        // With wifi-only set, a row with status 1 makes the banner report that the connection is
        // not allowed.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(ConnectionUtils.PREF_WIFI_ONLY, true).commit();
        showRow(1, 1000);
        assertEquals(PreferencesActivity.class.getName(), clickBanner(R.string.bannerConnectionDisallowed).getComponent().getClassName());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Going to another screen and back re-shows the downloads screen after the active network
        // was removed, and the banner then offers the system settings.
        click(R.id.menuBrowser);
        click(R.id.menuDownloads);
        assertEquals(Settings.ACTION_SETTINGS, clickBanner(R.string.bannerConnectionDown).getAction());
    }
}
