/*
 * Listener for one directory load; onProgress receives each item untyped, as Object.
 */
package megabyte.fvd.files;

/**
 * Follows the loading of a directory: onStart, onProgress for each file, then onFinish.
 */
public interface FileLoadCallback {
    void onStart();

    void onProgress(Object item);

    void onFinish();
}
