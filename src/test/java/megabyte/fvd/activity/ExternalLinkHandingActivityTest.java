/*
 * Drives the external-link activity in Robolectric with the intents other apps send it: a shared
 * plain-text link, a viewed URL, and intents it cannot use. For each link the test answers the
 * confirmation dialog through answer, then checks that the activity is finishing, whether a
 * download row was stored, and whether a start request was sent to the service. Intents it cannot
 * handle must finish during setup with no row and no service request.
 */
package megabyte.fvd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import megabyte.fvd.db.Database;
import megabyte.fvd.downloadmanager.DownloadMessages;

@RunWith(RobolectricTestRunner.class)
public class ExternalLinkHandingActivityTest {

    /**
     * Builds and resumes the activity with the intent, presses the button on the newest dialog,
     * then runs the main looper so work posted by the click is done before the caller asserts.
     */
    private ExternalLinkHandingActivity answer(Intent intent, int button) {
        ExternalLinkHandingActivity activity = Robolectric.buildActivity(ExternalLinkHandingActivity.class, intent).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Takes the URL from the last row in the download table, so after two confirmed links it
     * returns the second.
     */
    private String lastDownloadUrl() {
        return Database.getDownloadDao().loadAll().get(Database.getDownloadDao().loadAll().size() - 1).getUrl();
    }

    @Test
    public void sharedOrOpenedLinkIsDownloadedOnceConfirmed() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "http://127.0.0.1/s.mp4");
        assertTrue(answer(send, DialogInterface.BUTTON_POSITIVE).isFinishing());
        assertEquals("http://127.0.0.1/s.mp4", lastDownloadUrl());
        // Only the first link's start request is read here; the second confirmed link is checked
        // through its stored row alone.
        assertEquals(DownloadMessages.startDownloadReq, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        assertTrue(answer(new Intent(Intent.ACTION_VIEW, Uri.parse("https://127.0.0.1/v.mp4")), DialogInterface.BUTTON_POSITIVE).isFinishing());
        assertEquals("https://127.0.0.1/v.mp4", lastDownloadUrl());
    }

    @Test
    public void cancelOrUnhandledIntentFinishesWithoutDownload() {
        assertTrue(answer(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/c.zip")), DialogInterface.BUTTON_NEGATIVE).isFinishing());
        // Built without answer because no dialog is expected: an image share and a text share with
        // no EXTRA_TEXT must finish during setup.
        assertTrue(Robolectric.buildActivity(ExternalLinkHandingActivity.class, new Intent(Intent.ACTION_SEND).setType("image/png")).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(ExternalLinkHandingActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra("x", 1)).setup().get().isFinishing());
        assertTrue(Database.getDownloadDao().loadAll().isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
