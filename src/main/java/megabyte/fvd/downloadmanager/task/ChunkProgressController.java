/*
 * Every chunk thread of one run shares this controller. It adds bytes read to the task's count and
 * reports the task's status as the run state. onError sets a volatile flag that every thread reads
 * through isCancelled, so one failure is seen by all of them without locking.
 */
package megabyte.fvd.downloadmanager.task;

/**
 * Joins the chunk threads of one run to their task: their bytes count as the task's progress, and
 * the first error of any of them stops the others.
 */
final class ChunkProgressController implements ChunkController {
    final HttpDownloadTask task;

    private volatile boolean cancelled = false;

    private ChunkProgressController(HttpDownloadTask task) {
        this.task = task;
    }

    ChunkProgressController(HttpDownloadTask task, byte marker) {
        this(task);
    }

    @Override
    public final int getState() {
        return this.task.getStatus();
    }

    @Override
    public final boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public final void onBytesRead(long bytes) {
        this.task.addBytesDownloaded(bytes);
    }

    @Override
    public final void onError() {
        this.cancelled = true;
    }

    /**
     * A failed chunk is not tried again within a run; resuming the task goes on from its rows.
     */
    @Override
    public final boolean shouldRetry() {
        return false;
    }
}
