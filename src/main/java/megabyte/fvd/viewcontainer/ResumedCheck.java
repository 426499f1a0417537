/*
 * Lets a PendingActionHandler wait for the file manager view: readiness is whatever
 * owner.isResumed() reports at the moment it is asked.
 */
package megabyte.fvd.viewcontainer;

import megabyte.fvd.viewcontainer.filemanager.back.ReadinessCheck;

/**
 * Reports the view ready only while the view is resumed.
 */
final class ResumedCheck implements ReadinessCheck {

	final FileManagerView owner;
	
    private ResumedCheck(FileManagerView view) {
        owner = view;
    }
    
/**
 * The byte argument is ignored; this constructor only forwards the view to the private one.
 */
ResumedCheck(FileManagerView view, byte unused) {
    this(view);
}
    

@Override
public final boolean isReady() {
    return owner.isResumed();
}
}
