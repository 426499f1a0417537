package megabyte.fvd.downloadmanager.task;

/**
 * SKELETON
 */
final class ChunkProgressController implements ChunkController {
    final HttpDownloadTask task;
    private ChunkProgressController(HttpDownloadTask task) { this.task = task; }
    ChunkProgressController(HttpDownloadTask task, byte marker) { this(task); }
    public final int getState() { return this.task.getStatus(); }
    public final boolean isCancelled() { return false; }
    public final void onBytesRead(long bytes) { }
    public final void onError() { }
    public final boolean shouldRetry() { return false; }
}
