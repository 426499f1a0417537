/*
 * Lets a chunk thread read download state, report bytes and errors, and ask about retrying.
 */
package megabyte.fvd.downloadmanager.task;

interface ChunkController {
    int getState();

    boolean isCancelled();

    void onBytesRead(long bytes);

    void onError();

    boolean shouldRetry();
}
