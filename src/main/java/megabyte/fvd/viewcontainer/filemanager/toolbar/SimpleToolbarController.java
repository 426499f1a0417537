/*
 * Ignores every call; it is used when the action bar does not show the path and the file manager's
 * own header shows it instead.
 */
package megabyte.fvd.viewcontainer.filemanager.toolbar;

/**
 * A toolbar that shows no path; the file manager's header shows it instead.
 */
public final class SimpleToolbarController implements ToolbarController {

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void setPath(String path) {
    }
}
