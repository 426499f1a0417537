/*
 * Downloads a URL over HTTP on the task's runner thread, splitting the file into ranged chunks
 * when the server supports them and otherwise streaming it over the first response. runDownload
 * opens a GET request and validates status and length. It checks free space and fixes the file
 * size, then builds or reloads chunk descriptors and starts one RangeChunkThread per chunk. All
 * threads share one ChunkProgressController. After the threads are joined, a chunk that never
 * started triggers a fallback to a single connection on the still-open first response; otherwise
 * completion or the first chunk error decides the final status. Observers are notified when
 * runDownload ends, whether it succeeded or failed.
 */
package megabyte.fvd.downloadmanager.task;

import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.Future;

import megabyte.fvd.db.Database;
import megabyte.fvd.downloadmanager.error.DownloadException;
import megabyte.fvd.downloadmanager.model.DownloadChunk;
import megabyte.fvd.downloadmanager.model.DownloadItem;
import megabyte.fvd.util.FeatureFlags;
import megabyte.fvd.util.FileUtils;
import megabyte.fvd.util.HttpUtils;
import megabyte.fvd.util.StorageUtils;

public class HttpDownloadTask extends DownloadTask {
    /**
     * Used when the main connection is already closed, so no listener needs to close it.
     */
    static NoOpProgressListener noopListener = new NoOpProgressListener((byte) 0);
    /**
     * Holds the ChunkThread instances of the current attempt; resetChunks empties it before each
     * new set is started.
     */
    private List chunks = new ArrayList(32);
    private int maxChunks;

    private HttpDownloadTask(long id, String url, String path, int maxChunks) {
        super(id, url, path);
        this.maxChunks = maxChunks;
    }

    public HttpDownloadTask(long id, String url, String path, int maxChunks, Observer observer) {
        this(id, url, path, maxChunks);
        addObserver(observer);
    }

    @Override
    public final synchronized boolean canDownload() {
        // With running or finished chunks, the first thread decides; otherwise downloading is
        // allowed when saved chunk records exist or no bytes were downloaded yet.
        boolean result = false;
        synchronized (this) {
            if (this.chunks.size() > 0) {
                result = ((ChunkThread) this.chunks.get(0)).isDownloadComplete();
            } else if (Database.getThreadDao().hasThreads(getId()) || getBytesDownloaded() == 0) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final void runDownload() {
        SharedConnection connection = null;
        try {
            // A task no longer at status 1, for example one paused before its runner got here,
            // skips the transfer and only notifies observers.
            if (getStatus() == 1) {
                Future future = HttpUtils.requestAsync(new URL(getUrl()), "GET", "");
                connection = new SharedConnection(HttpUtils.awaitConnection(future));
                DownloadItem storedItem = Database.getDownloadDao().load(getId());
                setStatus(2);
                HttpURLConnection firstResponse = connection.getConnection();
                // A 200 response without a content length is downloaded over the single main connection
                boolean isEmpty = firstResponse.getResponseCode() == 200 && firstResponse.getContentLength() <= 0;
                if (!isEmpty) {
                    HttpURLConnection response = connection.getConnection();
                    if (response.getResponseCode() == 404) {
                        throw new DownloadException("Remote file not found from URL: " + getUrl(), 2002);
                    } else if (response.getResponseCode() != 200) {
                        throw new DownloadException("Bad status code received for URL: " + getUrl() + ", code: " + response.getResponseCode(), 1002);
                    } else if (response.getContentLength() <= 0) {
                        throw new DownloadException("Can't get ContentLenght from URL: " + getUrl(), 1004);
                    } else {
                        int contentLength = response.getContentLength();
                        BigInteger freeSpace = StorageUtils.getAvailableBytes(FeatureFlags.getStorageRoot(getPath()));
                        // Each error status is set before throwing, so the catch block's
                        // setStatusUnlessStopped keeps this code; setErrorStatus ignores a task
                        // already at 16.
                        if (freeSpace == null) {
                            setErrorStatus(1007);
                            throw new Exception("Storage device missing or not mounted");
                        } else if (freeSpace.compareTo(BigInteger.valueOf(contentLength - FileUtils.getFileSize(getPath()))) < 0) {
                            setErrorStatus(1006);
                            throw new Exception("No enough space to store file, filesize: " + contentLength + ", space: " + freeSpace);
                        } else {
                            setFileSize(contentLength);
                            // Range support is probed with a separate request, and the main
                            // response stays open for a possible fallback.
                            if (supportsRangeRequests()) {
                                List downloadChunks = createChunks();
                                long downloaded = calculateDownloadedBytes(downloadChunks);
                                // Saved chunk progress without the local file cannot be resumed.
                                if (downloaded > 0 && !FileUtils.exists(getPath())) {
                                    throw new DownloadException("Local file deleted for an already started download", 2001);
                                }
                                // A stored size that differs from the current content length means
                                // the remote file changed since the download began.
                                if (storedItem.getFileSize() > 0 && storedItem.getFileSize() != getFileSize()) {
                                    throw new DownloadException("Remote file changed, URL: " + getUrl(), 2003);
                                }
                                // When resuming, the main response starts at byte 0 and is closed;
                                // startChunks then gets the no-op listener because the connection
                                // is no longer connected.
                                if (downloaded > 0) {
                                    connection.disconnect();
                                }
                                int size = downloadChunks.size();
                                startChunks(downloadChunks, downloaded, connection.isConnected() ? new AllChunksListener(connection, size) : noopListener);
                            } else {
                                startSingleConnection(connection);
                            }
                        }
                    }
                } else {
                    startSingleConnection(connection);
                }
                // All chunk threads must finish before their cancelled and error flags are read.
                joinChunks();
                // A chunk that never received data was marked cancelled. The download is retried
                // over the main connection, and the first chunk error is recorded only if that
                // fallback fails.
                if (hasCancelledChunk()) {
                    int errorCode = getFirstChunkErrorCode();
                    boolean downloadFallback = downloadFallback(connection);
                    if (!downloadFallback) {
                        setErrorStatus(errorCode);
                    }
                } else {
                    handleChunkFailure();
                }
            }
        } catch (Exception e) {
            // Running chunks are interrupted and joined before the status is set, so no thread
            // keeps writing after the error is recorded.
            interruptChunks();
            int errorCode = 1000;
            if (e instanceof DownloadException) {
                errorCode = ((DownloadException) e).getErrorCode();
            } else if (e instanceof SocketTimeoutException) {
                errorCode = 2004;
            }
            setStatusUnlessStopped(errorCode);
        } finally {
            // Always releases the main connection; AllChunksListener may already have closed it.
            if (connection != null) {
                connection.disconnect();
            }
        }
        notifyChanged();
    }

    private boolean downloadFallback(SharedConnection connection) {
        // Returns false when the main connection is closed or the single-connection attempt
        // throws, so the caller records the chunk error.
        boolean result = true;
        try {
            if (connection.isConnected()) {
                setStatus(2);
                startSingleConnection(connection);
                joinChunks();
                handleChunkFailure();
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    private boolean hasCancelledChunk() {
        // Finds the first thread, in list order, that was cancelled before receiving data.
        boolean found = false;
        Iterator it = this.chunks.iterator();
        while (true) {
            if (it.hasNext()) {
                if (((ChunkThread) it.next()).isCancelled()) {
                    found = true;
                    break;
                }
            } else {
                break;
            }
        }
        return found;
    }

    private int getFirstChunkErrorCode() {
        // Returns the error code of the first thread, in list order, that recorded an error; 1000
        // when none did.
        int errorCode = 1000;
        Iterator it = this.chunks.iterator();
        while (true) {
            if (it.hasNext()) {
                ChunkThread chunkThread = (ChunkThread) it.next();
                if (chunkThread.hasError()) {
                    errorCode = chunkThread.getErrorCodeOrDefault();
                    break;
                }
            } else {
                break;
            }
        }
        return errorCode;
    }

    private void handleChunkFailure() {
        boolean hasError = false;
        // Status 8 is set only while status is still 2 and the bytes match the file size, or the
        // size is unknown. Otherwise, if no chunk has an error, the status is left as it is, for
        // example a pause.
        if (getStatus() != 2 || (getBytesDownloaded() != getFileSize() && !isSizeUnknown())) {
            for (ChunkThread chunk : (List<ChunkThread>) this.chunks) {
                if (chunk.hasError()) {
                    hasError = true;
                    break;
                }
            }
            if (hasError) {
                setStatusUnlessStopped(getFirstChunkErrorCode());
            }
        } else {
            setStatus(8);
        }
    }

    private List createChunks() {
        List list = new ArrayList(this.maxChunks);
        List savedChunks = Database.getThreadDao().loadAll(getId());
        if (savedChunks.size() == 0) {
            // One chunk per started MiB, at most maxChunks; together they cover up to 16 MiB and repeat with that stride
            long chunkCount = Math.min((getFileSize() + 1048576L - 1L) / 1048576L, this.maxChunks);
            long chunkSize = Math.min(16777216L, getFileSize()) / chunkCount;
            long stride = chunkSize * chunkCount;
            long index = 0;
            long start = 0;
            long end = chunkSize - 1;
            while (index < chunkCount) {
                // Chunk i starts at i × chunkSize, and both of its start arguments get that same
                // offset.
                list.add(new DownloadChunk(getId(), index, start, start, chunkSize, stride));
                index += 1;
                start = end + 1;
                end += chunkSize;
            }
            return list;
        }
        // Saved chunks are reused so an interrupted download resumes from each chunk's stored
        // progress.
        list.addAll(savedChunks);
        return list;
    }

    private static long calculateDownloadedBytes(List list) {
        Iterator it = list.iterator();
        long total = 0;
        while (true) {
            if (!it.hasNext()) {
                return total;
            }
            DownloadChunk chunk = (DownloadChunk) it.next();
            // Example: chunkSize 4 MiB, stride 16 MiB, start 16 MiB and position 17 MiB give 1 × 4
            // MiB + 1 MiB = 5 MiB for that chunk.
            total = (chunk.getStart() / chunk.getStride()) * chunk.getChunkSize() + (chunk.getPosition() - chunk.getStart()) + total;
        }
    }

    private boolean supportsRangeRequests() throws Exception {
        HttpURLConnection httpURLConnection = null;
        try {
            // Requests bytes 0 to 0; a 206 Partial Content reply means the server honours ranges,
            // and the probe connection is closed in every case.
            httpURLConnection = HttpUtils.awaitConnection(HttpUtils.requestRangeAsync(new URL(getUrl()), 0L, 0L));
            return httpURLConnection.getResponseCode() == 206;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    private int getBufferSize() {
        Integer blockSize = StorageUtils.getBlockSize(FeatureFlags.getStorageRoot(getPath()));
        // Uses the storage block size when it is larger than 8192 bytes, and 8192 bytes otherwise
        // or when the size is unavailable.
        if (blockSize == null || blockSize.intValue() <= 8192) {
            return 8192;
        }
        return blockSize.intValue();
    }

    private void interruptChunks() {
        try {
            for (Thread thread : (List<Thread>) this.chunks) {
                thread.interrupt();
            }
            joinChunks();
        } catch (InterruptedException e) {
            // Stopped while joining: the chunks are already interrupted.
        }
    }

    private void joinChunks() throws InterruptedException {
        for (Thread thread : (List<Thread>) this.chunks) {
            thread.join();
        }
    }

    private void startSingleConnection(SharedConnection connection) throws MalformedURLException {
        // The counter restarts at 0 because the main response streams the file from its first
        // byte.
        resetChunks(0);
        this.chunks.add(new SingleConnectionThread(connection, getPath(), getFileSize(), getBufferSize(), new ChunkProgressController(this, (byte) 0)));
        startThreads();
    }

    private void startChunks(List list, long downloaded, ProgressListener listener) throws MalformedURLException {
        resetChunks(downloaded);
        // One controller is shared by all chunk threads, so their byte reports add up on this
        // task.
        ChunkProgressController controller = new ChunkProgressController(this, (byte) 0);
        for (DownloadChunk chunk : (List<DownloadChunk>) list) {
            this.chunks.add(new RangeChunkThread(getUrl(), getPath(), getFileSize(), getBufferSize(), controller, chunk, listener));
        }
        startThreads();
    }

    private void startThreads() {
        for (Thread thread : (List<Thread>) this.chunks) {
            thread.start();
        }
    }

    private void resetChunks(long downloaded) {
        // The old threads are only removed from the list; every caller has either not started any
        // yet or has already joined them.
        setBytesDownloaded(downloaded);
        this.chunks.clear();
    }
}
