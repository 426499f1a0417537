/*
 * Closes the shared main connection once every chunk thread has reported its first data. Each
 * ChunkThread calls onProgress once with its own thread id, and the set counts distinct ids. When
 * the count reaches chunkCount and the connection is still open, it is disconnected.
 */
package megabyte.fvd.downloadmanager.task;

import java.util.HashSet;
import java.util.Set;

final class AllChunksListener extends NoOpProgressListener {
    private int chunkCount;
    private SharedConnection connection;
    /**
     * Thread ids are stored as Long, so a repeated report from the same thread is counted once.
     */
    private Set startedThreadIds;

    public AllChunksListener(SharedConnection connection, int chunkCount) {
        // The char argument only selects a NoOpProgressListener constructor and carries no value.
        super('\0');
        this.connection = connection;
        this.chunkCount = chunkCount;
        this.startedThreadIds = new HashSet(chunkCount);
    }

    @Override
    public final synchronized void onProgress(long threadId) {
        this.startedThreadIds.add(Long.valueOf(threadId));
        boolean allStarted = this.startedThreadIds.size() == this.chunkCount;
        // Once every chunk thread has received data, the main connection is no longer needed
        if (allStarted && this.connection.isConnected()) {
            this.connection.disconnect();
        }
    }
}
