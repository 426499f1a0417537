/*
 * Static formatters that turn a DownloadItem into the strings and colour shown for it, reading
 * resources through Environment's context. Sizes go through Android's Formatter, which picks units
 * such as KB or MB. The order of the state checks matters, because the battery case is a narrower
 * form of paused.
 */
package megabyte.fvd.util;

import android.content.Context;
import android.text.format.Formatter;

import com.freeappdownload.managersmart.R;

import megabyte.fvd.downloadmanager.model.DownloadItem;
import megabyte.fvd.env.Environment;

/**
 * The texts and colour that a download's row shows.
 */
public final class DownloadInfoFormatter {

    private DownloadInfoFormatter() {
    }

    private static Context context() {
        return Environment.get().getContext();
    }

    /**
     * A colour resource for each state.
     */
    public static int getStateColor(DownloadItem item) {
        // Failed is the fallback: any status other than 1, 2, 4 or 8, unknown codes included, gets
        // the failed colour.
        if (item.isDownloading()) {
            return R.color.downloadStateRunning;
        } else if (item.isWaiting()) {
            return R.color.downloadStateWaiting;
        } else if (item.isPaused()) {
            return R.color.downloadStatePaused;
        } else if (item.isCompleted()) {
            return R.color.downloadStateCompleted;
        }
        return R.color.downloadStateFailed;
    }

    public static String getStatusText(DownloadItem item) {
        if (item.isDownloading()) {
            return context().getString(R.string.downloadStatusRunning);
        } else if (item.isWaiting()) {
            return context().getString(R.string.downloadStatusWaiting);
        } else if (item.isPausedForBattery()) {
            return context().getString(R.string.downloadStatusPausedForBattery);
        } else if (item.isPaused()) {
            return context().getString(R.string.downloadStatusPaused);
        } else if (item.isCompleted()) {
            // With an unknown size, the bytes actually received stand for the total.
            return context().getString(R.string.downloadStatusCompleted, size(item.isSizeUnknown() ? item.getDownloadedSize() : item.getFileSize()));
        }
        // Failed and any other status show the error code, such as 2004 for a lost connection.
        return context().getString(R.string.downloadStatusFailed, item.getErrorCode());
    }

    /**
     * Bytes so far, and of how many where the size is known.
     */
    public static String getProgressText(DownloadItem item) {
        if (item.isSizeUnknown()) {
            return size(item.getDownloadedSize());
        }
        return context().getString(R.string.downloadProgress, size(item.getDownloadedSize()), size(item.getTotalSize()));
    }

    /**
     * Empty unless the download runs.
     */
    public static String getSpeedText(DownloadItem item) {
        return item.isDownloading() ? context().getString(R.string.downloadSpeed, size(item.getSpeed())) : "";
    }

    private static String size(long bytes) {
        return Formatter.formatFileSize(context(), bytes);
    }
}
