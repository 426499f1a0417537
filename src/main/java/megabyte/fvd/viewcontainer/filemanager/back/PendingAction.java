/*
 * One deferred step, which PendingActionHandler runs at most once, after its check reports ready.
 */
package megabyte.fvd.viewcontainer.filemanager.back;

/**
 * An action that waits until its view is ready.
 */
public interface PendingAction {
    void execute();
}
