/*
 * Runs a DownloadTask off the caller's thread, first checking connectivity and marking the task as
 * failed with 2004 when there is none.
 */
package megabyte.fvd.downloadmanager.task;

import megabyte.fvd.util.ConnectionUtils;

final class DownloadRunner extends Thread {
    final DownloadTask task;

    private DownloadRunner(DownloadTask downloadTask) {
        this.task = downloadTask;
    }

    /**
     * The byte parameter is ignored and only distinguishes this package-visible constructor.
     */
    DownloadRunner(DownloadTask downloadTask, byte b) {
        this(downloadTask);
    }

    @Override
    public final void run() {
        // With no connection, the task gets status 16 with code 2004, which isConnectionLost
        // reports as true, and observers are notified.
        if (!ConnectionUtils.isConnected()) {
            this.task.setErrorStatus(2004);
            this.task.notifyChanged();
            return;
        }
        this.task.runDownload();
    }
}
