/*
 * DownloadConfirmation calls onSuccess after a confirmed download and onCancel otherwise.
 */
package megabyte.fvd.util;

/**
 * Told how a user answered an offered action.
 */
public interface ActionCallback {
    void onSuccess();

    void onCancel();
}
