/*
 * Holder that pairs a View with a ViewContainer; both are set once in the constructor and the
 * class exposes only getters.
 */
package megabyte.fvd.activity;

import android.view.View;

import megabyte.fvd.viewcontainer.ViewContainer;

final class ViewContainerPair {
	private View view;
	private ViewContainer container;
	
	public ViewContainerPair(View view, ViewContainer container) {
		this.view = view;
		this.container = container;
	}

	public final View getView() {
		return this.view;
	}

	public final ViewContainer getContainer() {
		return this.container;
	}
}
