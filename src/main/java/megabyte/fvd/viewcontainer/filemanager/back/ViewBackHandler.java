package megabyte.fvd.viewcontainer.filemanager.back;

/**
 * Holds one pending action and runs it once the handler is ready; a newer action replaces an
 * older one that has not run.
 */
public final class ViewBackHandler {

    private final BackPressHandler handler;

    private ToolbarPathListener pendingAction;

    public ViewBackHandler(BackPressHandler handler) {
        this.handler = handler;
    }

    public final void setPendingAction(ToolbarPathListener action) {
        this.pendingAction = action;
    }

    public final void runPendingAction() {
        if (this.pendingAction != null && this.handler.isReady()) {
            ToolbarPathListener action = this.pendingAction;
            this.pendingAction = null;
            action.execute();
        }
    }
}
