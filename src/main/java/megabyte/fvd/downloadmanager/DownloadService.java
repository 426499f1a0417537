package megabyte.fvd.downloadmanager;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * SKELETON
 */
public final class DownloadService extends Service {
    /**
     * When true, downloads run only while the charger is plugged in.
     */
    public static final String PREF_CHARGING_ONLY = "chargingOnly";

    NotificationManager notificationHelper;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
