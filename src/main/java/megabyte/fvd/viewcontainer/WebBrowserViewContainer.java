package megabyte.fvd.viewcontainer;

import android.view.View;

import megabyte.fvd.activity.MainActivity;

/**
 * SKELETON: the browser screen.
 */
public final class WebBrowserViewContainer extends BaseViewContainer {

    MainActivity progressTarget;

    BookmarksPanel bookmarksPanel;

    InterceptedDownloadController javascriptHandler;

    private final View view;

    public WebBrowserViewContainer(MainActivity activity) {
        this.progressTarget = activity;
        this.view = new View(activity);
        this.javascriptHandler = new InterceptedDownloadController(activity);
    }

    @Override
    public final View getView() {
        return this.view;
    }

    @Override
    public final String getTitle() {
        return "WebBrowser";
    }

    static final class MyJavascriptInterface {
        final WebBrowserViewContainer container;

        MyJavascriptInterface(WebBrowserViewContainer container) {
            this.container = container;
        }
    }
}
