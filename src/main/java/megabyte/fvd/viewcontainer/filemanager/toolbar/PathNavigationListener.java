/*
 * Receives the full path of the folder picked in the toolbar.
 */
package megabyte.fvd.viewcontainer.filemanager.toolbar;

/**
 * Told of a path chosen in the toolbar.
 */
public interface PathNavigationListener {
    void onPathChanged(String path);
}
