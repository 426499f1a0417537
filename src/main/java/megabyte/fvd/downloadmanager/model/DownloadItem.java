/*
 * Immutable snapshot of one download row, which the service reads to decide what to start and
 * DownloadInfoFormatter reads to show it. Two checks pair a status with an error code. Failed with
 * 2004 is a lost connection, which DownloadService restarts when the network returns. Stopped with
 * ERROR_BATTERY is resumed once charging allows it.
 */
package megabyte.fvd.downloadmanager.model;

/**
 * A download as its row stores it. Status: 1 waiting, 2 running, 4 stopped on request, 8 done, 16
 * failed. A size of -1 is unknown.
 */
public final class DownloadItem {

    /**
     * The error code of a download stopped because the charger was unplugged.
     */
    public static final int ERROR_BATTERY = 3001;

    private final long id;
    private final String name;
    private final String url;
    private final String path;
    /**
     * Each check compares with ==, so the codes are single values, never combined as flags.
     */
    private final int status;
    /**
     * Read together with status; 2004 and ERROR_BATTERY are the two codes the checks single out.
     */
    private final int errorCode;
    private final long fileSize;
    private final long downloadedSize;
    /**
     * DownloadInfoFormatter shows it only while the download runs.
     */
    private final long speed;

    public DownloadItem(long id, String name, String url, String path, int status, int errorCode, long fileSize,
            long downloadedSize, long speed) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.path = path;
        this.status = status;
        this.errorCode = errorCode;
        this.fileSize = fileSize;
        this.downloadedSize = downloadedSize;
        this.speed = speed;
    }

    public final long getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final long getFileSize() {
        return this.fileSize;
    }

    /**
     * Returns the same value as getFileSize.
     */
    public final long getTotalSize() {
        return this.fileSize;
    }

    public final long getDownloadedSize() {
        return this.downloadedSize;
    }

    public final long getSpeed() {
        return this.speed;
    }

    /**
     * With an unknown size, DownloadInfoFormatter shows only the downloaded bytes.
     */
    public final boolean isSizeUnknown() {
        return this.fileSize == -1;
    }

    public final boolean isWaiting() {
        return this.status == 1;
    }

    public final boolean isDownloading() {
        return this.status == 2;
    }

    public final boolean isPaused() {
        return this.status == 4;
    }

    public final boolean isCompleted() {
        return this.status == 8;
    }

    public final boolean isFailed() {
        return this.status == 16;
    }

    public final boolean isConnectionLost() {
        // DownloadService.stopAll sets exactly this pair when the network goes, so these rows are
        // found again when it returns.
        return this.status == 16 && this.errorCode == 2004;
    }

    public final boolean isPausedForBattery() {
        // A narrower case of status 4, which is why DownloadInfoFormatter checks it before
        // isPaused.
        return this.status == 4 && this.errorCode == ERROR_BATTERY;
    }

    /**
     * Waiting, running, or stopped by a lost connection and so to go on by itself.
     */
    public final boolean isActive() {
        return isWaiting() || isDownloading() || isConnectionLost();
    }
}
