/*
 * Reads the active network through ConnectivityManager on every call, so answers are current and
 * never cached; Environment must be initialised first. DownloadService uses both checks together
 * to decide whether downloads may run.
 */
package megabyte.fvd.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import megabyte.fvd.env.Environment;

/**
 * The network state, and whether the preferences let downloads use it.
 */
public final class ConnectionUtils {

    /**
     * When true, downloads run over Wi-Fi only.
     */
    public static final String PREF_WIFI_ONLY = "wifiOnly";

    private ConnectionUtils() {
    }

    private static NetworkInfo getActiveNetwork() {
        Context context = Environment.get().getContext();
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isDownloadConnectionAllowed() {
        // With Wi-Fi only off, any network passes, even none at all; that is why isConnected is
        // checked separately.
        if (!PreferenceManager.getDefaultSharedPreferences(Environment.get().getContext()).getBoolean(PREF_WIFI_ONLY, false)) {
            return true;
        }
        NetworkInfo info = getActiveNetwork();
        // Only an active Wi-Fi network passes; mobile data, any other type, or no network fails.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
