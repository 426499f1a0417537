/*
 * Tracks one download's state and progress and lets observers follow it. Status, error code, size
 * and byte counts are guarded by the task's lock, and status and size changes are written to the
 * DownloadDao as they happen. The task owns a single DownloadRunner thread: start() launches it,
 * and stopWithStatus records the new status before interrupting it. Subclasses do the transfer in
 * runDownload and report through addBytesDownloaded, the status setters and notifyChanged.
 */
package megabyte.fvd.downloadmanager.task;

import android.os.SystemClock;

import java.util.Observable;

import megabyte.fvd.db.Database;
import megabyte.fvd.db.dao.DownloadDao;

public abstract class DownloadTask extends Observable {
    private long bytesDownloaded = 0;
    private DownloadDao dao = Database.getDownloadDao();
    /**
     * 1000 is the code for no specific error; setStatus stores it along with each plain status
     * change.
     */
    private int errorCode = 1000;
    /**
     * -1 means unknown size; isSizeUnknown and the clamping in addBytesDownloaded rely on this
     * value.
     */
    private long fileSize = -1;
    private long id;
    private long lastBytesReported = 0;
    private long lastUpdateTime = SystemClock.elapsedRealtime();
    private String path;
    /**
     * Status 1 is the only one from which HttpDownloadTask.runDownload begins a transfer.
     */
    private int status = 1;
    /**
     * One runner is created per task, and Thread.start throws IllegalThreadStateException on a
     * second call, so start() can succeed only once per task.
     */
    private Thread thread = new DownloadRunner(this, (byte) 0);
    private String url;

    public abstract boolean canDownload();

    public abstract void runDownload();

    public DownloadTask(long id, String url, String path) {
        this.id = id;
        this.url = url;
        this.path = path;
    }

    public final synchronized void start() {
        this.thread.start();
    }

    /**
     * Pausing sets status 16 with reason 0; because status is 16, a later setErrorStatus leaves
     * that reason in place.
     */
    public final synchronized void pause() throws InterruptedException {
        stopWithStatus(16, 0);
    }

    public final synchronized void stopWithStatus(int state, int errorReason) throws InterruptedException {
        // The status is persisted before the interrupt, so the runner sees the new status when it
        // reacts.
        updateStatus(state, errorReason);
        this.thread.interrupt();
    }

    public final void waitForFinish() throws InterruptedException {
        this.thread.join();
    }

    public final synchronized long getId() {
        return this.id;
    }

    public final synchronized String getUrl() {
        return this.url;
    }

    public final synchronized String getPath() {
        return this.path;
    }

    public final synchronized boolean isSizeUnknown() {
        return this.fileSize == -1;
    }

    private synchronized boolean hasKnownSize() {
        return !isSizeUnknown();
    }

    public final synchronized long getFileSize() {
        return this.fileSize;
    }

    public final synchronized void setFileSize(long fileSize) {
        this.fileSize = fileSize;
        this.dao.updateFileSize(this.id, this.fileSize);
    }

    public final synchronized long getBytesDownloaded() {
        return this.bytesDownloaded;
    }

    /**
     * Sets the count directly and restarts the speed window from this count and the current time.
     */
    public final synchronized void setBytesDownloaded(long bytes) {
        this.lastBytesReported = bytes;
        this.bytesDownloaded = this.lastBytesReported;
        this.lastUpdateTime = SystemClock.elapsedRealtime();
    }

    public final synchronized int getStatus() {
        return this.status;
    }

    public final synchronized int getErrorCode() {
        return this.errorCode;
    }

    public final synchronized boolean isCompleted() {
        return this.status == 8;
    }

    /**
     * True for status 8 or 16.
     */
    public final synchronized boolean isDone() {
        if (this.status != 8) {
            if (this.status != 16) {
                return false;
            }
        }
        return true;
    }

    public final synchronized boolean isConnectionLost() {
        if (this.status == 16) {
            if (this.errorCode == 2004) {
                return true;
            }
        }
        return false;
    }

    protected final synchronized void setStatus(int status) {
        updateStatus(status, 1000);
    }

    private synchronized void updateStatus(int status, int errorCode) {
        this.status = status;
        this.errorCode = errorCode;
        this.dao.updateStatus(this.id, status, errorCode);
    }

    /**
     * Only the first error is kept: once status is 16, from an error or a pause, later codes are
     * ignored.
     */
    protected final synchronized void setErrorStatus(int errorCode) {
        if (this.status != 16) {
            updateStatus(16, errorCode);
        }
    }

    /**
     * A task with status 4 keeps that status instead of being marked as failed.
     */
    protected final synchronized void setStatusUnlessStopped(int errorCode) {
        if (getStatus() != 4) {
            setErrorStatus(errorCode);
        }
    }

    protected final synchronized void addBytesDownloaded(long bytes) {
        this.bytesDownloaded += bytes;
        // With a known size the count is clamped, so overlapping chunk writes cannot report more
        // than the file size.
        if (this.bytesDownloaded > this.fileSize && hasKnownSize()) {
            this.bytesDownloaded = this.fileSize;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The database is updated when the download reaches its size, or on every call once the
        // window is at least 500 ms old, which limits writes early in each window.
        if (this.bytesDownloaded == this.fileSize || elapsedRealtime - this.lastUpdateTime >= 500) {
            this.dao.updateBytesDownloaded(this.id, this.bytesDownloaded);
            long bytesSinceReport = this.bytesDownloaded - this.lastBytesReported;
            long elapsed = elapsedRealtime - this.lastUpdateTime;
            // Speed in bytes per second over the current measuring window
            this.dao.updateDownloadSpeed(this.id, elapsed > 0 ? (long) ((double) bytesSinceReport / elapsed * 1000.0) : 0L);
            // The window restarts only after 10 s, so the speed is averaged over up to 10 s
            // instead of the time since the last write.
            if (elapsedRealtime - this.lastUpdateTime >= 10000) {
                this.lastBytesReported = this.bytesDownloaded;
                this.lastUpdateTime = elapsedRealtime;
            }
        }
    }

    /**
     * setChanged is required first, or notifyObservers does nothing.
     */
    protected final synchronized void notifyChanged() {
        setChanged();
        notifyObservers();
    }
}
