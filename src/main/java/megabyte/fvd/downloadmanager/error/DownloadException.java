/*
 * Pairs the message with a numeric code so a chunk thread can report it; RangeChunkThread reads
 * the code in getErrorCode.
 */
package megabyte.fvd.downloadmanager.error;

/**
 * A download failure with the error code that the download's row keeps.
 */
public class DownloadException extends Exception {

    private final int errorCode;

    public DownloadException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }
}
