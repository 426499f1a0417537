/*
 * Stops one download on its own thread so the caller does not block. It sets the task's status and
 * interrupts its runner, waits for the runner to end and then cancels the notification. The
 * notification is keyed by the download id.
 */
package megabyte.fvd.downloadmanager;

import megabyte.fvd.downloadmanager.task.DownloadTask;

final class StopDownloadThread extends Thread {
    final DownloadService service;
    private DownloadTask download;
    private int state;
    private int errorReason = 0;

    StopDownloadThread(DownloadService service, DownloadTask downloadTask, int state, int errorReason) {
        this.service = service;
        this.download = downloadTask;
        this.state = state;
        this.errorReason = errorReason;
    }

    StopDownloadThread(DownloadService service, DownloadTask downloadTask) {
        // Defaults to state 4 with reason 0. DownloadTask.setStatusUnlessStopped leaves status 4
        // in place, so later errors do not overwrite it.
        this(service, downloadTask, 4, 0);
    }

    @Override
    public final void run() {
        // Any exception from stopping or joining is swallowed, so the notification is still
        // cancelled.
        try {
            this.download.stopWithStatus(this.state, this.errorReason);
            this.download.waitForFinish();
        } catch (Exception e) {
        }
        // The long download id is narrowed to int to match the notification id.
        this.service.notificationHelper.cancel((int) this.download.getId());
    }
}
