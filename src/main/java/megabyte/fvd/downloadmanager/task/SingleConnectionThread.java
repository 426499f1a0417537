package megabyte.fvd.downloadmanager.task;

import java.net.MalformedURLException;

/**
 * SKELETON
 */
final class SingleConnectionThread extends ChunkThread {
    SingleConnectionThread(SharedConnection connection, String path, long fileSize, int bufferSize, ChunkController controller) throws MalformedURLException {
        super(connection.getConnection().getURL().toString(), path, 0, bufferSize, controller, HttpDownloadTask.noopListener);
    }
    protected final int getErrorCode() { return 2004; }
    public final boolean isDownloadComplete() { return false; }
}
