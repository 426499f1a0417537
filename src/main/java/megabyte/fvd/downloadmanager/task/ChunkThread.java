/*
 * Base for threads that download part of a file into a local path. A subclass reads through
 * readChunk, which keeps filling a buffer while shouldContinue holds, and reports each batch
 * through onBytesRead. onBytesRead forwards bytes to the shared ChunkController and, on the
 * thread's first data, tells the ProgressListener. The connection is held under the object lock so
 * that interrupt() from another thread can close it and unblock a pending read. A thread counts as
 * cancelled only if markCancelled runs before any bytes arrive.
 */
package megabyte.fvd.downloadmanager.task;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

abstract class ChunkThread extends Thread {
    private int bufferSize;
    private boolean cancelled;
    private ChunkController controller;
    private SharedConnection connection;
    private Exception error;
    private boolean interruptedAtStart;
    private ProgressListener listener;
    private long offset;
    private String path;
    private boolean started;
    private URL url;

    public ChunkThread(String url, String path, long offset, int bufferSize, ChunkController chunkController, ProgressListener progressListener) throws MalformedURLException {
        this.interruptedAtStart = false;
        this.started = false;
        this.cancelled = false;
        this.error = null;
        this.connection = null;
        // Thread.interrupted() here tests and clears the flag of the thread building this object,
        // not the new thread. An interrupt that came before construction is therefore kept for
        // shouldContinue.
        this.interruptedAtStart = interrupted();
        this.url = new URL(url);
        this.path = path;
        this.offset = offset;
        this.bufferSize = bufferSize;
        this.controller = chunkController;
        this.listener = progressListener;
    }

    protected abstract int getErrorCode();

    public abstract boolean isDownloadComplete();

    /**
     * Disconnecting after the interrupt makes a read blocked on the socket fail, since interrupt
     * alone does not unblock stream I/O.
     */
    @Override
    public void interrupt() {
        super.interrupt();
        disconnect();
    }

    public final URL getUrl() {
        return this.url;
    }

    public final String getPath() {
        return this.path;
    }

    public final long getOffset() {
        return this.offset;
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    public final boolean hasError() {
        return this.error != null;
    }

    public final int getErrorCodeOrDefault() {
        // Returns 1000 when no error was recorded, so callers get the same default code that
        // DownloadTask starts with.
        return hasError() ? getErrorCode() : 1000;
    }

    protected final synchronized void setConnection(SharedConnection connection) {
        this.connection = connection;
    }

    protected final synchronized HttpURLConnection openConnection() {
        return this.connection.getConnection();
    }

    protected final synchronized void disconnect() {
        if (this.connection != null) {
            this.connection.disconnect();
        }
    }

    /**
     * The error is stored before the controller is told, so hasError is already true when onError
     * runs.
     */
    protected final void setError(Exception exception) {
        this.error = exception;
        this.controller.onError();
    }

    protected final Exception getError() {
        return this.error;
    }

    protected final boolean shouldStop() {
        return this.controller.shouldRetry();
    }

    /**
     * Every batch goes to the controller, but the listener hears from each thread once, on its
     * first data, and not at all once the thread is cancelled.
     */
    protected final void onBytesRead(long bytes) {
        this.controller.onBytesRead(bytes);
        if (!this.started && !this.cancelled) {
            this.listener.onProgress(Thread.currentThread().getId());
            this.started = true;
        }
    }

    /**
     * Has effect only before the first data arrives. A thread that has received bytes cannot
     * become cancelled, so HttpDownloadTask's fallback only sees threads that never started.
     */
    protected final void markCancelled() {
        if (!this.started) {
            this.cancelled = true;
        }
    }

    /**
     * Once an interrupt is seen it stays recorded, because Thread.interrupted() clears the flag
     * and a later call would return false.
     */
    protected final boolean shouldContinue() {
        if (!this.interruptedAtStart) {
            this.interruptedAtStart = interrupted();
        }
        // Reading goes on only while not interrupted, the controller is not cancelled and the
        // controller reports state 2.
        return !this.interruptedAtStart && !this.controller.isCancelled() && this.controller.getState() == 2;
    }

    // Fills the buffer as far as possible; returns the bytes read, or -1 on a read error
    protected final int readChunk(InputStream inputStream, byte[] buffer) {
        // Example: with an 8192-byte buffer, reads of 5000 and then 3192 bytes return 8192; reads
        // of 3000 and then -1 return 3000; a stream already at its end returns 0. A count below
        // the buffer size can also mean shouldContinue turned false.
        int i = 0;
        try {
            int length;
            for (; shouldContinue() && i < buffer.length; i += length) {
                length = inputStream.read(buffer, i, buffer.length - i);
                if (length <= 0) {
                    return i;
                }
            }
            return i;
        } catch (IOException e) {
            // A read timeout too.
        }
        // An IOException, including a socket timeout, yields -1, which callers can tell apart from
        // a short or zero read.
        return -1;
    }

    protected final int getBufferSize() {
        return this.bufferSize;
    }
}
