/*
 * Streams a whole response through an already opened SharedConnection: the file is cut to zero
 * length, then each buffer read is appended and counted. Its listener does nothing, so only the
 * controller sees its bytes. A negative read becomes an IOException kept as the error.
 */
package megabyte.fvd.downloadmanager.task;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;

/**
 * Reads the task's main connection into the file from byte 0, for servers that don't serve ranges
 * and for empty files. What it read can't be gone on from, so a stop loses it.
 */
final class SingleConnectionThread extends ChunkThread {
    private final long fileSize;
    private long bytesRead = 0;
    private boolean complete = false;

    SingleConnectionThread(SharedConnection connection, String path, long fileSize, int bufferSize,
            ChunkController controller) throws MalformedURLException {
        super(connection.getConnection().getURL().toString(), path, 0, bufferSize, controller, HttpDownloadTask.noopListener);
        this.fileSize = fileSize;
        setConnection(connection);
    }

    @Override
    public final void run() {
        try {
            InputStream in = openConnection().getInputStream();
            RandomAccessFile file = new RandomAccessFile(getPath(), "rw");
            try {
                // Cut to zero first because the stream always starts at byte 0; bytes left from a
                // longer earlier file would otherwise remain at the end.
                file.setLength(0);
                byte[] buffer = new byte[getBufferSize()];
                int length;
                while ((length = readChunk(in, buffer)) > 0) {
                    file.write(buffer, 0, length);
                    this.bytesRead += length;
                    onBytesRead(length);
                }
                if (length < 0) {
                    throw new IOException("Connection lost after " + this.bytesRead + " bytes");
                }
                // Complete only if the run was still allowed to continue and, with a known size,
                // read exactly that many bytes. A negative fileSize accepts any count; size 5000
                // with 4800 read leaves complete false.
                this.complete = shouldContinue() && (this.fileSize < 0 || this.bytesRead == this.fileSize);
            } finally {
                file.close();
            }
        } catch (Exception e) {
            setError(e);
        }
    }

    /**
     * A lost or broken connection.
     */
    @Override
    protected final int getErrorCode() {
        return 2004;
    }

    @Override
    public final boolean isDownloadComplete() {
        return this.complete;
    }
}
