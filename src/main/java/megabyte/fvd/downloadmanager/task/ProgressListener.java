/*
 * Receives a chunk thread's id when that thread first gets data.
 */
package megabyte.fvd.downloadmanager.task;

interface ProgressListener {
    void onProgress(long threadId);
}
