package megabyte.fvd.viewcontainer.filemanager.back;

/**
 * An action that waits until its view is ready.
 */
public interface ToolbarPathListener {
    void execute();
}
