/*
 * Holds one chunk's saved place; RangeChunkThread advances start and position while ThreadDao
 * stores them. With chunkSize 100, stride 400 and start 0, the chunk reads bytes 0 to 99, then
 * moves start to 400 and reads 400 to 499, and so on until the file ends.
 */
package megabyte.fvd.downloadmanager.model;

/**
 * One ranged part of a download: it reads chunkSize bytes from start, then the same range one
 * stride further, until the file ends. position is the next byte to read.
 */
public final class DownloadChunk {

    private final long id;
    private final long index;
    /**
     * Moves on by stride each time a range is finished, and position is reset to it then.
     */
    private long start;
    private long position;
    private final long chunkSize;
    private final long stride;

    public DownloadChunk(long id, long index, long start, long position, long chunkSize, long stride) {
        this.id = id;
        this.index = index;
        this.start = start;
        this.position = position;
        this.chunkSize = chunkSize;
        this.stride = stride;
    }

    public final long getId() {
        return this.id;
    }

    public final long getIndex() {
        return this.index;
    }

    public final long getStart() {
        return this.start;
    }

    public final void setStart(long start) {
        this.start = start;
    }

    public final long getPosition() {
        return this.position;
    }

    public final void setPosition(long position) {
        this.position = position;
    }

    public final long getChunkSize() {
        return this.chunkSize;
    }

    public final long getStride() {
        return this.stride;
    }
}
