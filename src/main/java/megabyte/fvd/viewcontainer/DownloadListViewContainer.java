package megabyte.fvd.viewcontainer;

import android.view.View;

import megabyte.fvd.activity.MainActivity;

/**
 * SKELETON
 */
public final class DownloadListViewContainer extends BaseViewContainer {

    private final View view;

    public DownloadListViewContainer(MainActivity activity) {
        this.view = new View(activity);
    }

    @Override
    public final View getView() {
        return this.view;
    }

    @Override
    public final String getTitle() {
        return "DownloadList";
    }
}
