/*
 * Shows the downloads list with a status area above it and keeps both current while the screen is
 * resumed. onResume2 registers a receiver for the download-finished message and for every message
 * type whose name ends in _RESP, then starts a refresh that reposts itself every second. onPause2
 * unregisters the receiver and removes the queued refresh, so the two calls must stay paired. Each
 * broadcast triggers an immediate refresh, and its result extra is shown as a toast when present
 * and not OK.
 */
package megabyte.fvd.viewcontainer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.freeappdownload.managersmart.R;

import megabyte.fvd.activity.MainActivity;
import megabyte.fvd.downloadlist.DownloadListAdapter;
import megabyte.fvd.downloadmanager.DownloadManager;
import megabyte.fvd.downloadmanager.DownloadMessageType;
import megabyte.fvd.downloadmanager.DownloadMessages;
import megabyte.fvd.downloadmanager.DownloadResult;
import megabyte.fvd.downloadmanager.DownloadService;

/**
 * The downloads list under its status banner. While shown, both follow the downloads every second
 * and on each answer or finish that DownloadService broadcasts; an answer other than OK is toasted.
 */
public final class DownloadListViewContainer extends BaseViewContainer implements Runnable {

    private final MainActivity activity;

    private final View view;

    /**
     * This container's own DownloadManager; every refresh asks it for the current downloads and
     * hands them to the adapter.
     */
    private final DownloadManager downloadManager = new DownloadManager();

    private final DownloadListAdapter adapter;

    private final DownloadStatusContainer statusContainer;

    /**
     * Bound to the looper of the thread that builds the container, so run() is posted back to that
     * thread.
     */
    private final Handler handler = new Handler();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra(DownloadService.EXTRA_RESULT);
            try {
                // A missing result extra counts as OK, as for a finish message; a name that
                // toResultCode cannot convert lands in the catch below and is not toasted.
                DownloadResult result = name == null ? DownloadResult.OK : DownloadMessages.toResultCode(name);
                if (result != DownloadResult.OK) {
                    // PAUSE_NOT_SUPPORTED gets its own message; every other failure gets the
                    // generic one.
                    Toast.makeText(activity, result == DownloadResult.PAUSE_NOT_SUPPORTED
                            ? R.string.pauseNotSupported : R.string.downloadActionFailed, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Not a result name: nothing to tell.
            }
            // Runs even when the result name could not be read, so every broadcast updates the
            // list.
            refresh();
        }
    };

    public DownloadListViewContainer(MainActivity activity) {
        this.activity = activity;
        this.view = activity.getLayoutInflater().inflate(R.layout.download_list, null);
        this.adapter = new DownloadListAdapter(activity, this.downloadManager.getDownloads());
        ((ListView) this.view.findViewById(R.id.downloadList)).setAdapter(this.adapter);
        this.statusContainer = new DownloadStatusContainer(activity, (FrameLayout) this.view.findViewById(R.id.downloadStatusContainer));
    }

    @Override
    public final void onResume2() {
        super.onResume2();
        IntentFilter filter = new IntentFilter(DownloadMessages.downloadFinishedInd);
        // Response types are picked by name, so a new enum constant ending in _RESP is followed
        // without any change here.
        for (DownloadMessageType type : DownloadMessageType.values()) {
            if (type.name().endsWith("_RESP")) {
                filter.addAction(type.name());
            }
        }
        this.activity.registerReceiver(this.receiver, filter);
        // Refreshes at once and queues the next run, starting the one-second loop that onPause2
        // stops.
        run();
    }

    @Override
    public final void onPause2() {
        super.onPause2();
        this.activity.unregisterReceiver(this.receiver);
        // Removes the queued run(); without this, the loop would keep refreshing a paused screen.
        this.handler.removeCallbacks(this);
    }

    /**
     * Refreshes now and again in a second.
     */
    @Override
    public final void run() {
        refresh();
        this.handler.postDelayed(this, 1000);
    }

    private void refresh() {
        this.adapter.setItems(this.downloadManager.getDownloads());
        this.statusContainer.refresh();
    }

    @Override
    public final View getView() {
        return this.view;
    }

    @Override
    public final String getTitle() {
        return "DownloadList";
    }
}
