package megabyte.fvd.viewcontainer;

import android.view.View;

import megabyte.fvd.activity.MainActivity;

/**
 * SKELETON
 */
public final class LinkViewContainer extends BaseViewContainer {

    private final View view;

    public LinkViewContainer(MainActivity activity) {
        this.view = new View(activity);
    }

    @Override
    public final View getView() {
        return this.view;
    }

    @Override
    public final String getTitle() {
        return "LinkCopy";
    }
}
