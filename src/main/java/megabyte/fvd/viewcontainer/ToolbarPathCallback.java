package megabyte.fvd.viewcontainer;

import megabyte.fvd.viewcontainer.filemanager.back.PendingAction;

/**
 * Toolbar path update, queued through the view's pending action handler by openRootDirectory.
 */
final class ToolbarPathCallback implements PendingAction {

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
