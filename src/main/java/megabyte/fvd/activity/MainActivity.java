/*
 * Hosts the browser, link and download-list containers inside a sliding menu drawer and routes the
 * activity's callbacks to whichever one is shown. onCreate builds all three containers, wires
 * every menu row, shows the browser first and tells the download service that the app has started.
 * showContainer keeps at most one container resumed at a time. onResume and onPause check
 * isResumed, so a container is never resumed or paused twice in a row. All three containers live
 * until onDestroy, which destroys each of them.
 */
package megabyte.fvd.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.freeappdownload.managersmart.R;

import net.simonvt.menudrawer.MenuDrawer;

import megabyte.fvd.downloadmanager.DownloadMessages;
import megabyte.fvd.downloadmanager.DownloadService;
import megabyte.fvd.viewcontainer.DownloadListViewContainer;
import megabyte.fvd.viewcontainer.LinkViewContainer;
import megabyte.fvd.viewcontainer.ViewContainer;
import megabyte.fvd.viewcontainer.WebBrowserViewContainer;

/**
 * The launcher: a side menu over one shown container at a time. The activity's menu, Back and
 * lifecycle go to the shown container; a Back that it does not consume asks to rate the app.
 */
public class MainActivity extends SherlockFragmentActivity {

    MenuDrawer slidingMenu;

    /**
     * These container fields are read directly by the menu click listeners in this package, for
     * example BrowserMenuClickListener.
     */
    ViewContainer browserContainer;

    ViewContainer linkContainer;

    ViewContainer downloadsContainer;

    /**
     * The shown menu item and its container. It is null only until the first showContainer call in
     * onCreate, and every later callback dereferences it.
     */
    private ViewContainerPair shown;

    /**
     * Mirrors the last value passed to setSupportProgressBarVisibility.
     */
    private boolean progressVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The progress feature is requested before the window content is set up, which window
        // features require.
        requestWindowFeature((long) Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        // attach wraps the activity's content in the drawer. From then on the drawer holds the
        // content view that showContainer swaps.
        this.slidingMenu = MenuDrawer.attach(this);
        this.slidingMenu.setMenuView(R.layout.main_menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.browserContainer = new WebBrowserViewContainer(this);
        this.linkContainer = new LinkViewContainer(this);
        this.downloadsContainer = new DownloadListViewContainer(this);
        bind(R.id.menuBrowser, new BrowserMenuClickListener(this, (byte) 0));
        bind(R.id.menuLink, new LinkMenuClickListener(this, (byte) 0));
        bind(R.id.menuDownloads, new DownloadsMenuClickListener(this, (byte) 0));
        // Settings starts its own activity rather than swapping containers. This activity's
        // onPause then pauses the shown container.
        bind(R.id.menuSettings, v -> startActivity(new Intent(this, PreferencesActivity.class)));
        bind(R.id.menuShare, new ShareClickListener(this, (byte) 0));
        bind(R.id.menuContactUs, new ContactUsClickListener(this, (byte) 0));
        bind(R.id.menuTorrent, new GetTorrentDownloaderListener(this, (byte) 0));
        bind(R.id.menuMarket, new MarketClickListener(this, (byte) 0));
        bind(R.id.menuFinish, new FinishClickListener(this, (byte) 0));
        // The browser is shown first. This call also sets shown, which every later callback needs.
        showContainer(findViewById(R.id.menuBrowser), this.browserContainer);
        // Tells the download service that the app has started. The intent carries only an action
        // and a target class, no data.
        startService(new Intent(DownloadMessages.onApplicationStart, null, this, DownloadService.class));
    }

    private void bind(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    /**
     * Pauses the shown container, shows the given one resumed, and marks its menu item.
     */
    final void showContainer(View menuItem, ViewContainer container) {
        // Skipped on the first call, when nothing is shown yet.
        if (this.shown != null) {
            this.shown.getView().setSelected(false);
            // A container that is already paused, for example while the activity itself is paused,
            // is not paused again.
            if (this.shown.getContainer().isResumed()) {
                this.shown.getContainer().onPause2();
            }
        }
        // Replaced before the content swap, so any callback from here on reaches the new
        // container.
        this.shown = new ViewContainerPair(menuItem, container);
        this.slidingMenu.setContentView(container.getView());
        this.slidingMenu.setActiveView(menuItem);
        menuItem.setSelected(true);
        // Resumed unconditionally, since a container shown again was paused when it was left.
        container.onResume2();
        // Rebuilds the action bar menu, because onCreateOptionsMenu asks the shown container for
        // its items.
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume skips the container, because showContainer already resumed it during
        // onCreate.
        if (!this.shown.getContainer().isResumed()) {
            this.shown.getContainer().onResume2();
        }
    }

    @Override
    protected void onPause() {
        if (this.shown.getContainer().isResumed()) {
            this.shown.getContainer().onPause2();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // All three containers are destroyed, shown or not, because each was created in onCreate
        // and lives until now.
        this.browserContainer.onDestroy2();
        this.linkContainer.onDestroy2();
        this.downloadsContainer.onDestroy2();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return this.shown.getContainer().onCreateOptionsMenu2(menu);
    }

    /**
     * Home toggles the side menu; other items go to the shown container.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.slidingMenu.toggleMenu();
            return true;
        }
        return this.shown.getContainer().onOptionsItemSelected2(item);
    }

    @Override
    public void onBackPressed() {
        // An open menu takes Back first, then the shown container. Only a Back neither consumes
        // asks for a rating. The default Back is never called, so Back alone never closes this
        // activity.
        if (this.slidingMenu.isMenuVisible()) {
            this.slidingMenu.closeMenu();
        } else if (!this.shown.getContainer().onBackPressed2()) {
            // Cancel has no listener and only dismisses the dialog.
            new AlertDialog.Builder(this).setTitle(R.string.rateTitle).setMessage(R.string.rateMessage)
                    .setPositiveButton(R.string.rateOk, new ConfirmClickListener(this))
                    .setNegativeButton(R.string.cancel, null).show();
        }
    }

    @Override
    public void setSupportProgressBarVisibility(boolean visible) {
        super.setSupportProgressBarVisibility(visible);
        this.progressVisible = visible;
    }

    /**
     * Reports the visibility last set through this activity, not a value read back from the
     * window.
     */
    public final boolean isProgressVisible() {
        return this.progressVisible;
    }
}
