package megabyte.fvd.viewcontainer.filemanager.toolbar;

import com.actionbarsherlock.app.ActionBar;

/**
 * SKELETON
 */
public final class ActionBarToolbarController implements ToolbarController {
    public ActionBarToolbarController(ActionBar actionBar, String path, PathNavigationListener listener) { }
    public final void onResume() { }
    public final void onPause() { }
    public final void setPath(String path) { }
}
