/*
 * Result codes a download operation can report back in a response.
 */
package megabyte.fvd.downloadmanager;

public enum DownloadResult {
    OK,
    NOK,
    PAUSE_NOT_SUPPORTED
}
