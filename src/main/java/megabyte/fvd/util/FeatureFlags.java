/*
 * Holds one fixed choice of how the file manager shows its path, and derives from a path the
 * directory whose storage is measured.
 */
package megabyte.fvd.util;

import java.io.File;

/**
 * Switches between variants of a feature, and where a path's storage is measured.
 */
public final class FeatureFlags {

    private static final boolean ACTION_BAR_NAVIGATION = true;

    private FeatureFlags() {
    }

    /**
     * True when the file manager shows its path as the action bar's list navigation.
     */
    public static boolean isActionBarNavigationEnabled() {
        return ACTION_BAR_NAVIGATION;
    }

    /**
     * The directory that holds the path, whose storage is measured for free space.
     */
    public static String getStorageRoot(String path) {
        // The path is made absolute first, so a relative name still yields a parent directory; a
        // root path such as / yields null.
        return new File(path).getAbsoluteFile().getParent();
    }
}
