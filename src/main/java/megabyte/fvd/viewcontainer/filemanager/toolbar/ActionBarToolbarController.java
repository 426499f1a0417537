/*
 * Mirrors the file manager's current path in the action bar's list navigation. onResume switches
 * the bar to list mode and rebuilds the list from the stored path, and onPause restores standard
 * mode. setPath lists every ancestor, from the filesystem root down to the path, and selects the
 * last one. Choosing an entry reports its path to the listener unless it is the current path.
 */
package megabyte.fvd.viewcontainer.filemanager.toolbar;

import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * While resumed, the action bar's list navigation holds the path's folders, root first and the
 * current one last and selected; choosing another one reports its path.
 */
public final class ActionBarToolbarController implements ToolbarController, ActionBar.OnNavigationListener {

    private final ActionBar actionBar;

    private final PathNavigationListener listener;

    private String path;

    private List paths;

    public ActionBarToolbarController(ActionBar actionBar, String path, PathNavigationListener listener) {
        this.actionBar = actionBar;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public final void onResume() {
        this.actionBar.setDisplayShowTitleEnabled(false);
        this.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        setPath(this.path);
    }

    @Override
    public final void onPause() {
        this.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    @Override
    public final void setPath(String path) {
        this.path = path;
        this.paths = new ArrayList();
        // Each entry is prepended as the walk goes up, so /sdcard/Download gives [/, /sdcard,
        // /sdcard/Download]. A relative path stops at its first name instead of /.
        for (File file = new File(path); file != null; file = file.getParentFile()) {
            this.paths.add(0, file.getPath());
        }
        this.actionBar.setListNavigationCallbacks(new ArrayAdapter(this.actionBar.getThemedContext(),
                android.R.layout.simple_spinner_dropdown_item, this.paths), this);
        // If this selection calls back into onNavigationItemSelected, it names the current path
        // and so reports nothing.
        this.actionBar.setSelectedNavigationItem(this.paths.size() - 1);
    }

    @Override
    public final boolean onNavigationItemSelected(int position, long id) {
        // Comparing against the stored path keeps a reselected current entry from reporting a
        // change.
        if (!this.paths.get(position).equals(this.path)) {
            this.listener.onPathChanged((String) this.paths.get(position));
        }
        return true;
    }
}
