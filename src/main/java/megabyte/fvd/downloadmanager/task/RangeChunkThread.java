/*
 * Drives one DownloadChunk through its strided ranges. run loops while shouldContinue holds and
 * the chunk is not done: it reads the current range with readRange, or steps start on by stride
 * once the range is full. Every step saves the chunk through ThreadDao, so a stop at any point
 * leaves a row that a new run can go on from. Any exception calls markCancelled and is kept with
 * setError, and getErrorCode turns it into the row's code.
 */
package megabyte.fvd.downloadmanager.task;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

import megabyte.fvd.db.Database;
import megabyte.fvd.db.dao.ThreadDao;
import megabyte.fvd.downloadmanager.error.DownloadException;
import megabyte.fvd.downloadmanager.model.DownloadChunk;
import megabyte.fvd.util.HttpUtils;

/**
 * Reads one chunk with Range requests: chunkSize bytes from its start, then the same range one
 * stride further, until the file ends. Its row is saved as it goes, so a later run goes on from
 * its position. A chunk that fails before its first data counts as cancelled.
 */
final class RangeChunkThread extends ChunkThread {
    private final long fileSize;
    private final DownloadChunk chunk;
    private final ThreadDao dao = Database.getThreadDao();

    RangeChunkThread(String url, String path, long fileSize, int bufferSize, ChunkController controller,
            DownloadChunk chunk, ProgressListener listener) throws MalformedURLException {
        // The base class gets the chunk's saved position, not its start, so a resumed chunk goes
        // on mid-range.
        super(url, path, chunk.getPosition(), bufferSize, controller, listener);
        this.fileSize = fileSize;
        this.chunk = chunk;
    }

    @Override
    public final void run() {
        try {
            RandomAccessFile file = new RandomAccessFile(getPath(), "rw");
            try {
                byte[] buffer = new byte[getBufferSize()];
                // Saved once before reading, so the row exists even if the first request fails.
                this.dao.save(this.chunk);
                while (shouldContinue() && !isChunkDone()) {
                    long end = rangeEnd();
                    // For a chunk starting at 100, with chunkSize 100, stride 400 and fileSize
                    // 950: it reads 100 to 199, steps to 500 and reads 500 to 599, then steps to
                    // 900, where rangeEnd is capped at 950. It is done after that, because 900 +
                    // 400 >= 950.
                    if (this.chunk.getPosition() < end) {
                        readRange(file, buffer, end);
                    } else {
                        // The range is full. Moving one stride on and saving means a resumed run
                        // starts at the new range instead of reading the finished one again.
                        this.chunk.setStart(this.chunk.getStart() + this.chunk.getStride());
                        this.chunk.setPosition(this.chunk.getStart());
                        this.dao.save(this.chunk);
                    }
                }
            } finally {
                file.close();
            }
        } catch (Exception e) {
            // Any exception ends this chunk, whether from the file, the request or a short read;
            // the position already saved stays for the next run.
            markCancelled();
            setError(e);
        } finally {
            // Runs on error too, so the last connection is released.
            disconnect();
        }
    }

    private void readRange(RandomAccessFile file, byte[] buffer, long end) throws Exception {
        // The Range end is inclusive, hence end - 1: position 400 and end 500 ask for bytes 400 to
        // 499.
        HttpURLConnection connection = HttpUtils.awaitConnection(HttpUtils.requestRangeAsync(getUrl(), this.chunk.getPosition(), end - 1));
        // Stored so the base class's disconnect closes this request, both here and in run's
        // finally.
        setConnection(new SharedConnection(connection));
        // Only 206 means the range was served. A 200 would stream from byte 0 and be written at
        // this chunk's offset, so it fails with the code 1002 that getErrorCode passes on.
        if (connection.getResponseCode() != 206) {
            throw new DownloadException("Range not served, code: " + connection.getResponseCode(), 1002);
        }
        InputStream in = connection.getInputStream();
        file.seek(this.chunk.getPosition());
        int length = 0;
        while (this.chunk.getPosition() < end && (length = readChunk(in, buffer)) > 0) {
            // More bytes may arrive than the range asks for, so used cuts the buffer at end. For
            // example, 300 bytes read with 120 left writes only 120.
            int used = (int) Math.min(length, end - this.chunk.getPosition());
            file.write(buffer, 0, used);
            this.chunk.setPosition(this.chunk.getPosition() + used);
            // Saved after each write, so the row never counts bytes that are not yet in the file.
            this.dao.save(this.chunk);
            onBytesRead(used);
        }
        disconnect();
        // A negative length from readChunk, or coming up short of end while shouldContinue still
        // holds, throws. Coming up short because shouldContinue went false returns quietly, and
        // run's loop then stops.
        if (length < 0 || (this.chunk.getPosition() < end && shouldContinue())) {
            throw new IOException("Connection lost at byte " + this.chunk.getPosition());
        }
    }

    /**
     * The end, exclusive, of the range that the chunk reads now.
     */
    private long rangeEnd() {
        // Capped at fileSize so the file's last range is not asked for past its end.
        return Math.min(this.chunk.getStart() + this.chunk.getChunkSize(), this.fileSize);
    }

    private boolean isChunkDone() {
        // Done when the current range is full and the next stride would start at or past the
        // file's end.
        return this.chunk.getPosition() >= rangeEnd() && this.chunk.getStart() + this.chunk.getStride() >= this.fileSize;
    }

    @Override
    protected final int getErrorCode() {
        // Codes from a DownloadException are kept. Any other exception, such as an IOException,
        // reports 2004, the code the service treats as a lost connection.
        return getError() instanceof DownloadException ? ((DownloadException) getError()).getErrorCode() : 2004;
    }

    /**
     * Its row keeps what it read, so a ranged download can always stop and go on.
     */
    @Override
    public final boolean isDownloadComplete() {
        return true;
    }
}
