/*
 * Each static method prefixes its argument with a category label and logs it at info level under
 * one tag, so nothing is sent anywhere.
 */
package megabyte.fvd.util;

import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt: each event is written to the log.
 */
public final class Analytics {

    /**
     * The simple name makes the tag "Analytics".
     */
    private static final String TAG = Analytics.class.getSimpleName();

    private Analytics() {
    }

    public static void trackScreen(String screen) {
        Log.i(TAG, "screen: " + screen);
    }

    public static void trackEvent(String event) {
        Log.i(TAG, "event: " + event);
    }

    public static void trackMenuAction(String action) {
        Log.i(TAG, "menu: " + action);
    }

    public static void trackDownloadManagerAction(String action) {
        Log.i(TAG, "download manager: " + action);
    }

    public static void trackDownloadSource(String source) {
        Log.i(TAG, "download source: " + source);
    }

    public static void trackExternalLink(String source) {
        Log.i(TAG, "external link: " + source);
    }
}
