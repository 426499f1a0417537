package megabyte.fvd.viewcontainer;

import megabyte.fvd.viewcontainer.filemanager.back.ToolbarPathListener;

/**
 * Toolbar path update, queued through the view's back handler by openRootDirectory.
 */
final class ToolbarPathCallback implements ToolbarPathListener {

	final FileManagerView owner;
	
    private String path;

    public ToolbarPathCallback(FileManagerView view, String path) {
        owner = view;
        this.path = path;
    }
    

@Override
public final void execute() {
    owner.toolbarController.setPath(this.path);
}
}
