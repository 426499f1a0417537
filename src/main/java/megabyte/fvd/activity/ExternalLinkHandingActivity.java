/*
 * A pass-through screen with no layout. It either hands the incoming link to the download
 * confirmation or closes at once.
 */
package megabyte.fvd.activity;

import android.app.Activity;
import android.os.Bundle;

import megabyte.fvd.util.DownloadConfirmation;

/**
 * Offers a link that another app opened in or shared to this one for download, then finishes;
 * an intent it does not handle, or one without a link, just finishes.
 */
public final class ExternalLinkHandingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentInspector inspector = new IntentInspector(getIntent());
        // An unhandled intent and a handled one without a shared URL both end in the null case
        // below.
        String url = inspector.isHandled() ? inspector.getSharedUrl() : null;
        if (url == null) {
            finish();
        } else {
            // The activity is not finished here; it stays open while the confirmation is shown.
            DownloadConfirmation.show(this, url, new ExternalLinkListener(this, (byte) 0));
        }
    }
}
