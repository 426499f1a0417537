/*
 * Static factory that ignores view and title and returns a new DefaultScreenTracker on every call.
 */
package megabyte.fvd.tracking;

import android.view.View;

/**
 * Gives each screen its tracker. The analytics service is not rebuilt, so every screen gets the
 * default tracker.
 */
public final class TrackerFactory {

    private TrackerFactory() {
    }

    public static ScreenTracker create(View view, String title) {
        return new DefaultScreenTracker();
    }
}
