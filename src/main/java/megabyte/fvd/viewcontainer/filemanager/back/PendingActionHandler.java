/*
 * Keeps the latest deferred action and runs it from runPendingAction only when the readiness check
 * agrees. Nothing here calls runPendingAction, so callers must call it again once the view is
 * ready.
 */
package megabyte.fvd.viewcontainer.filemanager.back;

/**
 * Holds one pending action and runs it once the check reports ready; a newer action replaces an
 * older one that has not run.
 */
public final class PendingActionHandler {

    private final ReadinessCheck check;

    private PendingAction pendingAction;

    public PendingActionHandler(ReadinessCheck check) {
        this.check = check;
    }

    public final void setPendingAction(PendingAction action) {
        this.pendingAction = action;
    }

    public final void runPendingAction() {
        if (this.pendingAction != null && this.check.isReady()) {
            PendingAction action = this.pendingAction;
            // Cleared before execute, so an action that sets a new pending action, or calls
            // runPendingAction again, neither loses the new action nor runs itself twice.
            this.pendingAction = null;
            action.execute();
        }
    }
}
