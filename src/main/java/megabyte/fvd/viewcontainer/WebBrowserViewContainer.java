/*
 * Builds the browser screen around one WebView. It enables JavaScript, hands page downloads to
 * FileDownloadListener and full-screen video to CustomViewChromeClient. After each page finishes,
 * it injects a script whose video addresses come back through the fvd interface onto the UI
 * thread. The typed address loads on the keyboard's action, the menu toggles bookmarks or
 * downloads the intercepted video, and back closes the topmost layer first. Resume and pause show
 * and hide the activity's progress bar, and destroy releases the WebView.
 */
package megabyte.fvd.viewcontainer;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.freeappdownload.managersmart.R;

import megabyte.fvd.activity.MainActivity;

/**
 * The browser screen: an address field over a WebView, a full-screen video view and the bookmarks
 * panel. Files the page offers and videos its script reports can be downloaded.
 */
public final class WebBrowserViewContainer extends BaseViewContainer {

    /**
     * Reports the address of each video element of a finished page to MyJavascriptInterface.
     */
    private static final String VIDEO_SCRIPT = "javascript:(function(){var v=document.getElementsByTagName('video');"
            + "for(var i=0;i<v.length;i++){var s=v[i].currentSrc||v[i].src;if(s)fvd.onVideoFound(s);}})()";

    /**
     * The owning activity: it receives progress bar visibility and runs JavaScript callbacks on
     * its UI thread.
     */
    MainActivity progressTarget;

    BookmarksPanel bookmarksPanel;

    /**
     * Holds the intercepted video address; the menu asks it where to place the download item and
     * tells it to download.
     */
    InterceptedDownloadController javascriptHandler;

    private final View view;

    private final WebView webView;

    private final CustomViewChromeClient chromeClient;

    public WebBrowserViewContainer(MainActivity activity) {
        this.progressTarget = activity;
        this.view = activity.getLayoutInflater().inflate(R.layout.web_browser, null, false);
        this.webView = (WebView) this.view.findViewById(R.id.browserWebView);
        this.bookmarksPanel = new BookmarksPanel(activity, this.webView);
        this.javascriptHandler = new InterceptedDownloadController(activity);
        this.chromeClient = new CustomViewChromeClient(this, this.view);
        // Must be on for page scripts and for the injected video script to run.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setDownloadListener(new FileDownloadListener((byte) 0));
        this.webView.setWebChromeClient(this.chromeClient);
        this.webView.setWebViewClient(new VideoScriptClient());
        // Exposed to page script as window.fvd, the name VIDEO_SCRIPT calls; only methods marked
        // @JavascriptInterface are reachable from the page.
        this.webView.addJavascriptInterface(new MyJavascriptInterface(this), "fvd");
        ((TextView) this.view.findViewById(R.id.browserAddress)).setOnEditorActionListener(new AddressListener(this));
        this.attachTracker(this.view, this.getTitle());
    }

    @Override
    public final View getView() {
        return this.view;
    }

    @Override
    public final String getTitle() {
        return "WebBrowser";
    }

    @Override
    public final void onResume2() {
        super.onResume2();
        this.progressTarget.setSupportProgressBarVisibility(true);
    }

    @Override
    public final void onPause2() {
        super.onPause2();
        this.progressTarget.setSupportProgressBarVisibility(false);
    }

    @Override
    public final void onDestroy2() {
        super.onDestroy2();
        // Releases the WebView's resources; the WebView cannot be used after this.
        this.webView.destroy();
    }

    /**
     * Closes, in this order, the full-screen view, the bookmarks panel or the current page; false
     * when none of them is open.
     */
    @Override
    public final boolean onBackPressed2() {
        if (this.chromeClient.isCustomViewShowing()) {
            this.chromeClient.onHideCustomView();
        } else if (this.bookmarksPanel.isVisible()) {
            this.bookmarksPanel.hide();
        } else if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            return super.onBackPressed2();
        }
        return true;
    }

    /**
     * The download item moves into the action bar while a video is held.
     */
    @Override
    public final boolean onCreateOptionsMenu2(Menu menu) {
        menu.add(0, R.id.browserBookmarks, 0, R.string.browserBookmarks);
        // The placement is decided only when the menu is built, so the item moves only after the
        // menu is created again.
        menu.add(0, R.id.browserDownloadVideo, 0, R.string.browserDownloadVideo).setShowAsAction(
                this.javascriptHandler.hasInterceptedUrl() ? MenuItem.SHOW_AS_ACTION_ALWAYS : MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected2(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.browserBookmarks:
            this.bookmarksPanel.toggleVisibility();
            return true;
        case R.id.browserDownloadVideo:
            this.javascriptHandler.downloadInterceptedUrl();
            return true;
        default:
            return super.onOptionsItemSelected2(item);
        }
    }

    /**
     * Loads the address, as http when it names no scheme.
     */
    final void loadAddress(String address) {
        this.webView.loadUrl(Uri.parse(address).getScheme() == null ? "http://" + address : address);
    }

    /**
     * Loads the typed address on the keyboard's go, or once per enter key press.
     */
    static final class AddressListener implements TextView.OnEditorActionListener {

        final WebBrowserViewContainer owner;

        AddressListener(WebBrowserViewContainer container) {
            owner = container;
        }

        @Override
        public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // Keyboard actions arrive with a null event. A hardware enter sends ACTION_DOWN and
            // then ACTION_UP, and only the down loads, so one press loads once.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                owner.loadAddress(view.getText().toString());
            }
            // Returning true consumes every action, including the key up, so the field does not
            // also run its default handling.
            return true;
        }
    }

    /**
     * Keeps links in this WebView and runs the video script when a page finishes.
     */
    static final class VideoScriptClient extends WebViewClient {

        @Override
        public final void onPageFinished(WebView view, String url) {
            // A javascript: URL runs in the page that just finished, without navigating away from
            // it.
            view.loadUrl(VIDEO_SCRIPT);
        }
    }

    /**
     * Called from page JavaScript on a WebView thread; the address is handed over on the UI thread.
     */
    static final class MyJavascriptInterface {

        final WebBrowserViewContainer container;

        MyJavascriptInterface(WebBrowserViewContainer container) {
            this.container = container;
        }

        @JavascriptInterface
        public final void onVideoFound(String url) {
            // Called on a WebView background thread, so the address is posted to the UI thread
            // before anything touches views or the menu.
            this.container.progressTarget.runOnUiThread(new JavascriptCallbackRunnable(this, url));
        }
    }
}
