/*
 * Drives the browser container of the main activity through its WebView shadow: address loading,
 * the progress bar, full-screen video, back handling, bookmarks, download offers and videos
 * reported by page script. The browser's callbacks are reached through the installed chrome
 * client, whose owner field is the container; a MenuBuilder filled by onCreateOptionsMenu2 stands
 * in for the options menu, so select can pick items by id. Results are read from the shadow's
 * loaded URL, the database tables, toasts and started activities.
 */
package megabyte.fvd.viewcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.freeappdownload.managersmart.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import megabyte.fvd.activity.MainActivity;
import megabyte.fvd.db.Database;
import megabyte.fvd.downloadmanager.model.DownloadItem;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserViewContainerTest {

    private MainActivity activity;

    private WebView webView;

    private CustomViewChromeClient chrome;

    private MenuBuilder menu;

    @Before
    public void setUp() {
        this.activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        this.webView = (WebView) this.activity.findViewById(R.id.browserWebView);
        this.chrome = (CustomViewChromeClient) shadowOf(this.webView).getWebChromeClient();
        this.menu = new MenuBuilder(this.activity);
        // Fills the menu once per test so findItem in select finds the browser's items.
        this.chrome.owner.onCreateOptionsMenu2(this.menu);
    }

    private void select(int id) {
        this.chrome.owner.onOptionsItemSelected2(this.menu.findItem(id));
    }

    @Test
    public void browseLoadsAddressShowsProgressAndBackUnwindsFullScreenThenHistory() {
        EditText address = (EditText) this.activity.findViewById(R.id.browserAddress);
        address.setText("example.com/a");
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.com/a", shadowOf(this.webView).getLastLoadedUrl());
        address.setText("https://example.com/b");
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://example.com/b", shadowOf(this.webView).getLastLoadedUrl());

        // The bar is the window's own horizontal progress bar, found by the platform's id.
        ProgressBar bar = (ProgressBar) this.activity.getWindow().getDecorView().findViewById(
                Resources.getSystem().getIdentifier("progress_horizontal", "id", "android"));
        this.chrome.onProgressChanged(this.webView, 45);
        // Page progress 45 becomes window progress 4500, since the window bar counts from 0 to
        // 10000.
        assertEquals(4500, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());

        shadowOf(this.webView).pushEntryToHistory("http://example.com/1");
        shadowOf(this.webView).pushEntryToHistory("http://example.com/2");
        boolean[] hidden = new boolean[1];
        // The callback records whether the container told the page to leave full screen.
        this.chrome.onShowCustomView(new View(this.activity), () -> hidden[0] = true);
        View fullScreen = this.activity.findViewById(R.id.fullScreenVideoView);
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
        // The first back only leaves full screen: the page stays on the second history entry until
        // onBackPressed2 steps back.
        this.activity.onBackPressed();
        assertTrue(hidden[0]);
        assertEquals(View.GONE, fullScreen.getVisibility());
        assertEquals(View.VISIBLE, this.activity.findViewById(R.id.mainContentView).getVisibility());
        assertEquals("http://example.com/2", this.webView.getUrl());
        assertTrue(this.chrome.owner.onBackPressed2());
        assertEquals("http://example.com/1", this.webView.getUrl());
        // With one entry left there is no history to go back to, so back is reported as not
        // handled.
        assertFalse(this.chrome.owner.onBackPressed2());

        this.activity.findViewById(R.id.menuLink).performClick();
        // After switching to the link screen, progress from the page no longer moves the bar,
        // which stays at 4500.
        this.chrome.onProgressChanged(this.webView, 80);
        assertEquals(4500, bar.getProgress());
    }

    @Test
    public void bookmarksAreAddedOpenedRemovedAndGetTheirIcon() {
        select(R.id.browserBookmarks);
        View panel = this.activity.findViewById(R.id.bookmarks);
        assertEquals(View.VISIBLE, panel.getVisibility());
        this.activity.findViewById(R.id.bookmarkAddButton).performClick();
        // With no page loaded, the add button stores nothing.
        assertTrue(Database.getBookmarksDao().loadAll().isEmpty());
        shadowOf(this.webView).pushEntryToHistory("http://example.com/");
        this.activity.findViewById(R.id.bookmarkAddButton).performClick();
        shadowOf(this.webView).pushEntryToHistory("market://details?id=com.example.promo");
        // Clicking the add text adds the current page too, giving two rows in insert order.
        this.activity.findViewById(R.id.bookmarkAddText).performClick();
        TableLayout table = (TableLayout) this.activity.findViewById(R.id.bookmarksTable);
        assertEquals(2, table.getChildCount());

        table.getChildAt(0).findViewById(R.id.bookmarkPageName).performClick();
        assertEquals("http://example.com/", shadowOf(this.webView).getLastLoadedUrl());
        assertEquals(View.GONE, panel.getVisibility());
        // The icon is saved on the bookmark whose URL is loaded, the one just opened.
        this.chrome.onReceivedIcon(this.webView, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertNotNull(Database.getBookmarksDao().load("http://example.com/").getIcon());

        // A market bookmark is opened as an ACTION_VIEW activity instead of being loaded in the
        // WebView.
        table.getChildAt(1).findViewById(R.id.bookmarkPageIcon).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.promo", store.getDataString());

        select(R.id.browserBookmarks);
        // With the panel open, back closes it and reports that it was handled.
        assertTrue(this.chrome.owner.onBackPressed2());
        assertEquals(View.GONE, panel.getVisibility());
        table.getChildAt(0).findViewById(R.id.bookmarkRemoveButton).performClick();
        assertEquals(1, table.getChildCount());
        assertEquals("market://details?id=com.example.promo", Database.getBookmarksDao().loadAll().get(0).getUrl());
    }

    @Test
    public void offeredFileIsDownloadedUnderItsContentDispositionName() {
        // The file name comes from the Content-Disposition header, not from the URL, which has no
        // file name.
        shadowOf(this.webView).getDownloadListener().onDownloadStart("http://127.0.0.1/get?id=7", "agent",
                "attachment; filename=\"clip.mp4\"", "video/mp4", 10);
        List<DownloadItem> rows = Database.getDownloadDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("clip.mp4", rows.get(0).getName());
        assertEquals("http://127.0.0.1/get?id=7", rows.get(0).getUrl());
    }

    @Test
    public void reportedVideoIsDownloadedFromTheMenuAndNoneHeldToasts() {
        WebBrowserViewContainer.MyJavascriptInterface page =
                (WebBrowserViewContainer.MyJavascriptInterface) shadowOf(this.webView).getJavascriptInterface("fvd");
        // The interface is registered under the name fvd; the call's work is posted to the main
        // looper, which is run before the toast is read.
        page.onVideoFound("http://127.0.0.1/v.mp4");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(this.activity.getString(R.string.downloadIntercepted), ShadowToast.getTextOfLatestToast());
        select(R.id.browserDownloadVideo);
        List<DownloadItem> rows = Database.getDownloadDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("http://127.0.0.1/v.mp4", rows.get(0).getUrl());
        // The first menu download used up the reported video, so a second try only shows a toast
        // and adds no row.
        select(R.id.browserDownloadVideo);
        assertEquals(this.activity.getString(R.string.noDownloadIntercepted), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Database.getDownloadDao().loadAll().size());
    }
}
