/*
 * Static getters and a setter over the default SharedPreferences, reached through Environment, so
 * Environment.init must have run before any call. Each getter supplies its default when the key is
 * absent. The keys are public, so other code can read and write the same names.
 */
package megabyte.fvd.files;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

import megabyte.fvd.env.Environment;

/**
 * The file settings that the preferences screen changes, with their defaults.
 */
public final class FileSystemUtils {

    public static final String PREF_DOWNLOAD_DIRECTORY = "downloadDirectory";
    public static final String PREF_PATH_HEADER = "pathHeader";
    public static final String PREF_INTERCEPT_TOAST = "interceptToast";
    public static final String PREF_BACK_BUTTON_ACTION = "backButtonAction";

    private FileSystemUtils() {
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(Environment.get().getContext());
    }

    /**
     * By default the external storage's download folder.
     */
    public static String getDownloadDirectory() {
        // The default is built on every call from the current external storage root and is used
        // only when no directory is saved.
        File defaultDirectory = new File(android.os.Environment.getExternalStorageDirectory(), "Download");
        return preferences().getString(PREF_DOWNLOAD_DIRECTORY, defaultDirectory.getAbsolutePath());
    }

    public static void setDownloadDirectory(String path) {
        // commit writes synchronously, so the next getDownloadDirectory returns the new path.
        preferences().edit().putString(PREF_DOWNLOAD_DIRECTORY, path).commit();
    }

    public static boolean isPathHeaderEnabled() {
        return preferences().getBoolean(PREF_PATH_HEADER, true);
    }

    public static boolean isInterceptToastEnabled() {
        return preferences().getBoolean(PREF_INTERCEPT_TOAST, true);
    }

    /**
     * What Back does in the file manager: UP_DIRECTORY goes up a folder, FILE leaves it.
     */
    public static FileEntryType getBackButtonAction() {
        // The stored string must be an exact enum name; anything else makes valueOf throw
        // IllegalArgumentException.
        return FileEntryType.valueOf(preferences().getString(PREF_BACK_BUTTON_ACTION, FileEntryType.UP_DIRECTORY.name()));
    }
}
