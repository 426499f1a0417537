/*
 * Called as the file manager resumes and pauses, and whenever its folder changes.
 */
package megabyte.fvd.viewcontainer.filemanager.toolbar;

/**
 * Shows the file manager's path in the toolbar while the file manager is shown.
 */
public interface ToolbarController {
    void onResume();

    void onPause();

    void setPath(String path);
}
