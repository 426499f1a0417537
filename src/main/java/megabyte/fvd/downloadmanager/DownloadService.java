/*
 * Keeps at most one running DownloadTask per download id and drives the tasks from intents:
 * requests from DownloadManager, connectivity and charger broadcasts from the system receiver, and
 * settings indications. handle dispatches on the action, changes rows through the DAOs, starts or
 * stops tasks, and answers each request with a broadcast. Tasks report their end through update,
 * as Observer, which saves their byte count, drops them from the map and clears their
 * notification. The tasks map is only touched under the service's lock, in start, getTask, stopAll
 * and update.
 */
package megabyte.fvd.downloadmanager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.freeappdownload.managersmart.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import megabyte.fvd.db.Database;
import megabyte.fvd.db.dao.DownloadDao;
import megabyte.fvd.downloadmanager.model.DownloadItem;
import megabyte.fvd.downloadmanager.task.DownloadTask;
import megabyte.fvd.downloadmanager.task.HttpDownloadTask;
import megabyte.fvd.util.ConnectionUtils;

/**
 * Runs the downloads. Each intent's action is a DownloadMessages name; a request is answered with
 * its _RESP broadcast holding a DownloadResult name, and each task that ends is announced with
 * DOWNLOAD_FINISHED_IND. A notification shows while a task runs.
 */
public final class DownloadService extends Service implements Observer {
    /**
     * When true, downloads run only while the charger is plugged in.
     */
    public static final String PREF_CHARGING_ONLY = "chargingOnly";

    /**
     * Extra holding the download's row id; handle reads -1 when it is missing.
     */
    public static final String EXTRA_ID = "id";

    /**
     * Extra holding a DownloadResult name in response broadcasts.
     */
    public static final String EXTRA_RESULT = "result";

    /**
     * Chunk count handed to each HttpDownloadTask.
     */
    private static final int MAX_CHUNKS = 4;

    NotificationManager notificationHelper;

    /**
     * Running tasks by download id. start adds an entry and only update removes it, so an id
     * cannot start again until its task has reported its end.
     */
    private final Map<Long, DownloadTask> tasks = new HashMap<Long, DownloadTask>();

    private final BroadcastReceiver systemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both system broadcasts become internal messages and go through handle like any
            // request. Anything other than a connectivity change is taken as a charger change,
            // since the filter lets in only the three registered actions.
            handle(new Intent(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                    ? DownloadMessages.connectivityChangeInd : DownloadMessages.batteryChargerStateChangeInd));
        }
    };

    @Override
    public final void onCreate() {
        super.onCreate();
        this.notificationHelper = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // Registered for the service's whole life and unregistered in onDestroy.
        registerReceiver(this.systemReceiver, filter);
    }

    @Override
    public final void onDestroy() {
        unregisterReceiver(this.systemReceiver);
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or action is skipped. With START_NOT_STICKY a killed service is not
        // recreated just to get a null intent; ON_APPLICATION_START is what starts the active rows
        // again.
        if (intent != null && intent.getAction() != null) {
            handle(intent);
        }
        return START_NOT_STICKY;
    }

    final void handle(Intent intent) {
        // Messages that carry no id, such as the indications, read -1 and never use it.
        long id = intent.getLongExtra(EXTRA_ID, -1);
        DownloadDao dao = Database.getDownloadDao();
        switch (DownloadMessages.toMessageType(intent.getAction())) {
        case START_DOWNLOAD_REQ:
            start(id);
            // OK is sent even when start returned early because the row is gone or a task already
            // runs.
            respond(DownloadMessages.startDownloadResp, id, DownloadResult.OK);
            break;
        case RESTART_DOWNLOAD_REQ:
            // The row is reset and its chunk rows are deleted before start, so the new task begins
            // from byte 0 instead of going on from saved positions.
            dao.reset(id);
            Database.getThreadDao().deleteAll(id);
            start(id);
            respond(DownloadMessages.restartDownloadResp, id, DownloadResult.OK);
            break;
        case PAUSE_DOWNLOAD_REQ:
            respond(DownloadMessages.pauseDownloadResp, id, pause(id));
            break;
        case RESUME_DOWNLOAD_REQ:
            start(id);
            respond(DownloadMessages.resumeDownloadResp, id, DownloadResult.OK);
            break;
        case REMOVE_DOWNLOAD_REQ:
            DownloadTask task = getTask(id);
            if (task != null) {
                // Stopping runs on a separate thread, so the rows below are deleted without
                // waiting for the task to end.
                new StopDownloadThread(this, task).start();
            }
            dao.delete(id);
            Database.getThreadDao().deleteAll(id);
            respond(DownloadMessages.removeDownloadResp, id, DownloadResult.OK);
            break;
        case ON_APPLICATION_START:
            // Starts again the downloads that were waiting or running; start skips any id whose
            // task already runs.
            for (DownloadItem item : dao.loadAll()) {
                if (item.isWaiting() || item.isDownloading()) {
                    start(item.getId());
                }
            }
            break;
        case CONNECTIVITY_CHANGE_IND:
        case CONNECTIVITY_NEW_SETTINGS_IND:
            if (!ConnectionUtils.isConnected() || !ConnectionUtils.isDownloadConnectionAllowed()) {
                // Without an allowed network, every running task is stopped as failed with 2004,
                // the code isConnectionLost checks. The fall-through below can then find those
                // rows once the network is back.
                stopAll(16, 2004);
                break;
            }
            // Falls through: the connection is back, so downloads that lost it go on.
        case RESTORE_CONNECTION_LOST_DOWNLOADS_IND:
            // Only rows that failed with the lost-connection code are started; other failures stay
            // as they are.
            for (DownloadItem item : dao.loadAll()) {
                if (item.isConnectionLost()) {
                    start(item.getId());
                }
            }
            break;
        case BATTERY_CHARGER_STATE_CHANGE_IND:
        case BATTERY_NEW_SETTINGS_IND:
            // With charging-only set and no charger, tasks stop with status 4 and ERROR_BATTERY,
            // which isPausedForBattery matches. Otherwise those rows start again, so if the
            // preference is off, battery-paused rows resume whatever the charger state.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_CHARGING_ONLY, false) && !isCharging()) {
                stopAll(4, DownloadItem.ERROR_BATTERY);
                break;
            }
            for (DownloadItem item : dao.loadAll()) {
                if (item.isPausedForBattery()) {
                    start(item.getId());
                }
            }
            break;
        default:
            break;
        }
    }

    private boolean isCharging() {
        // Registering a null receiver only returns the sticky battery broadcast. EXTRA_PLUGGED is
        // 0 on battery and nonzero for any charger source.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    /**
     * Starts a task for the download unless one runs; it goes on from what its rows hold.
     */
    private synchronized void start(long id) {
        DownloadDao dao = Database.getDownloadDao();
        DownloadItem item = dao.load(id);
        // The containsKey check runs under the lock, so two tasks are never made for the same id
        // and never write the same file.
        if (item == null || this.tasks.containsKey(id)) {
            return;
        }
        // The row is marked status 1, waiting, before the task runs.
        dao.updateStatus(id, 1, 1000);
        DownloadTask task = new HttpDownloadTask(id, item.getUrl(), item.getPath(), MAX_CHUNKS, this);
        // Seeds the byte count from the row, so progress goes on from the saved size rather than
        // from 0.
        task.setBytesDownloaded(item.getDownloadedSize());
        this.tasks.put(id, task);
        Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(item.getName()).setContentText(getString(R.string.downloadStatusRunning))
                .setOngoing(true).getNotification();
        // The notification id is the download id cast to int, so update cancels the same
        // notification. Ids beyond int range would wrap.
        this.notificationHelper.notify((int) id, notification);
        // Started only after the map entry and the notification exist, so a task that ends at once
        // still finds an entry for update to remove.
        task.start();
    }

    private synchronized DownloadTask getTask(long id) {
        return this.tasks.get(id);
    }

    /**
     * A task that could not go on from what it read is not paused.
     */
    private DownloadResult pause(long id) {
        DownloadTask task = getTask(id);
        if (task == null) {
            return DownloadResult.NOK;
        }
        if (!task.canDownload()) {
            return DownloadResult.PAUSE_NOT_SUPPORTED;
        }
        new StopDownloadThread(this, task).start();
        return DownloadResult.OK;
    }

    private synchronized void stopAll(int state, int errorReason) {
        // A copy is iterated so the map can change through update without disturbing the loop.
        for (DownloadTask task : new ArrayList<DownloadTask>(this.tasks.values())) {
            new StopDownloadThread(this, task, state, errorReason).start();
        }
    }

    private void respond(String type, long id, DownloadResult result) {
        // The result travels as the enum's name, so receivers compare strings or use valueOf.
        sendBroadcast(new Intent(type).putExtra(EXTRA_ID, id).putExtra(EXTRA_RESULT, result.name()));
    }

    /**
     * A task has ended, in whatever state; its row keeps the bytes that it got.
     */
    @Override
    public final void update(Observable observable, Object data) {
        DownloadTask task = (DownloadTask) observable;
        long id = task.getId();
        // The byte count is saved before the entry is removed. A start for the same id blocks on
        // the lock or sees the entry until then, so it always reads the updated size.
        Database.getDownloadDao().updateBytesDownloaded(id, task.getBytesDownloaded());
        synchronized (this) {
            this.tasks.remove(id);
        }
        this.notificationHelper.cancel((int) id);
        // Broadcast for any ending, whether done, stopped or failed; receivers read the row to
        // tell which.
        sendBroadcast(new Intent(DownloadMessages.downloadFinishedInd).putExtra(EXTRA_ID, id));
    }
}
