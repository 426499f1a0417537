/*
 * Reports the link_copy download source to analytics when a copied-link action succeeds; a
 * cancelled action records nothing.
 */
package megabyte.fvd.viewcontainer;

import megabyte.fvd.util.ActionCallback;
import megabyte.fvd.util.Analytics;

final class LinkCopyCallback implements ActionCallback {

   final LinkViewContainer owner;
   
    private LinkCopyCallback(LinkViewContainer container) {
        owner = container;
    }
    
LinkCopyCallback(LinkViewContainer container, byte unused) {
    this(container);
}
    

	@Override
	public final void onSuccess() {
		Analytics.trackDownloadSource("link_copy");
	}

	@Override
	public final void onCancel() {
	}

}
