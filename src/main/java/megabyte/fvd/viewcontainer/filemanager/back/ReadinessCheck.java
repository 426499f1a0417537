/*
 * Asked by PendingActionHandler each time it tries to run the action it holds.
 */
package megabyte.fvd.viewcontainer.filemanager.back;

/**
 * Tells whether the view can take a pending action now.
 */
public interface ReadinessCheck {
    boolean isReady();
}
