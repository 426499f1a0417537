/*
 * A plain holder whose package-visible fields are filled and read directly by the download-list
 * code; it has no behaviour of its own.
 */
package megabyte.fvd.downloadlist;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of one download row, looked up once when the row is inflated.
 */
final class ViewHolder {
    /**
     * The adapter this row belongs to, fixed at construction.
     */
    final DownloadListAdapter adapter;
    ImageView stateIndicator;
    TextView nameView;
    TextView statusView;
    TextView speedView;
    ProgressBar progressBar;
    ImageButton pauseButton;
    ImageButton resumeButton;
    ImageButton restartButton;
    ImageButton cancelButton;

    private ViewHolder(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The marker byte is ignored; this constructor gives the package a way to create a holder
     * while the one-argument constructor stays private.
     */
    ViewHolder(DownloadListAdapter adapter, byte marker) {
        this(adapter);
    }
}
