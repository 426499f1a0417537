package megabyte.fvd.downloadmanager.task;

import java.net.MalformedURLException;

import megabyte.fvd.downloadmanager.model.DownloadChunk;

/**
 * SKELETON
 */
final class RangeChunkThread extends ChunkThread {
    RangeChunkThread(String url, String path, long fileSize, int bufferSize, ChunkController controller, DownloadChunk chunk, ProgressListener listener) throws MalformedURLException {
        super(url, path, chunk.getPosition(), bufferSize, controller, listener);
    }
    protected final int getErrorCode() { return 2004; }
    public final boolean isDownloadComplete() { return true; }
}
