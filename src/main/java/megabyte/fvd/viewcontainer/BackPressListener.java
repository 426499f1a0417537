package megabyte.fvd.viewcontainer;

import megabyte.fvd.viewcontainer.filemanager.back.BackPressHandler;

/**
 * Reports the back handler ready only while the view is resumed.
 */
final class BackPressListener implements BackPressHandler {

	final FileManagerView owner;
	
    private BackPressListener(FileManagerView view) {
        owner = view;
    }
    
BackPressListener(FileManagerView view, byte unused) {
    this(view);
}
    

@Override
public final boolean isReady() {
    return owner.isResumed();
}
}
