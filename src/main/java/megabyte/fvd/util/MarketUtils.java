/*
 * Builds view, send and mail intents and starts them from the given activity. These cover market
 * detail pages for this app and two fixed packages, a share chooser carrying this app's market
 * link, and a mail draft. When no installed app handles an intent, startActivity throws
 * ActivityNotFoundException.
 */
package megabyte.fvd.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.freeappdownload.managersmart.R;

/**
 * Starts the intents that lead out of the app: store pages, sharing and mail.
 */
public final class MarketUtils {

    /**
     * Every store link is this prefix plus a package name, so the shared text and openMarketPage
     * point at the same page.
     */
    private static final String MARKET_DETAILS = "market://details?id=";
    private static final String STORE_PAGE_PACKAGE = "com.example.promo";
    private static final String TORRENT_DOWNLOADER_PACKAGE = "com.example.torrent";
    private static final String CONTACT_ADDRESS = "support@example.com";

    private MarketUtils() {
    }

    private static void view(Activity activity, String uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /**
     * This app's own page in the market.
     */
    public static void openMarketPage(Activity activity) {
        view(activity, MARKET_DETAILS + activity.getPackageName());
    }

    public static void openStorePage(Activity activity) {
        view(activity, MARKET_DETAILS + STORE_PAGE_PACKAGE);
    }

    public static void openTorrentDownloader(Activity activity) {
        view(activity, MARKET_DETAILS + TORRENT_DOWNLOADER_PACKAGE);
    }

    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is the localized share message, then a space, then the market link for this
        // app's package.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.shareText) + " "
                + MARKET_DETAILS + activity.getPackageName());
        // createChooser makes the system ask each time, instead of using a remembered default app.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.shareTitle)));
    }

    public static void contactUs(Activity activity) {
        // The mailto URI carries the address; the subject line is the app's name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + CONTACT_ADDRESS));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(intent);
    }

    /**
     * The confirmed rating dialog: opens the market page and leaves the app.
     */
    public static void handleDialogConfirmation(Activity activity) {
        Analytics.trackEvent("rate_dialog_confirmed");
        openMarketPage(activity);
        // finish() runs after the market activity is started, so this activity closes and back
        // from the market page does not return here.
        activity.finish();
    }
}
