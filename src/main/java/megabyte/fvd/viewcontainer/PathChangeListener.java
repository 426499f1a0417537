/*
 * Forwards a path picked in the toolbar to openRootDirectory, which drops the whole directory
 * stack and starts a fresh list at that path.
 */
package megabyte.fvd.viewcontainer;

import megabyte.fvd.viewcontainer.filemanager.toolbar.PathNavigationListener;

final class PathChangeListener implements PathNavigationListener {

	final FileManagerView owner;
	
    private PathChangeListener(FileManagerView view) {
        owner = view;
    }
    
PathChangeListener(FileManagerView view, byte unused) {
    this(view);
}
    

@Override
public final void onPathChanged(String path) {
    owner.openRootDirectory(path);
}
}
