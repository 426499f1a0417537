/*
 * Robolectric tests for the download directory chooser. They run on a temporary folder holding
 * old, which contains inner and a.txt, and an empty folder new, with old set as the download
 * directory. Helpers drive the options menu through a popup menu and idle the main looper after
 * each step. Other helpers read the shown path from the empty-list header and fetch rows from the
 * wrapped FileListAdapter to click or check them. The tests cover browsing, each validation toast,
 * and a valid choice that moves the files, rewrites the database and closes the activity.
 */
package megabyte.fvd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.freeappdownload.managersmart.R;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import megabyte.fvd.db.Database;
import megabyte.fvd.downloadlist.FileListAdapter;
import megabyte.fvd.files.FileSystemUtils;

@RunWith(RobolectricTestRunner.class)
public class DownloadDirectoryControllerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;
    private File old;
    private DownloadDirectoryController activity;
    private Menu menu;

    @Before
    public void start() throws Exception {
        // Runs AsyncTask work inline, so idling the main looper is enough for background folder
        // loads to finish.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        this.root = this.tmp.getRoot();
        this.old = this.tmp.newFolder("old");
        this.tmp.newFolder("old", "inner");
        this.tmp.newFile("old/a.txt");
        this.tmp.newFolder("new");
        // Set before the activity is built, so the chooser opens in old.
        FileSystemUtils.setDownloadDirectory(this.old.getPath());
        this.activity = Robolectric.buildActivity(DownloadDirectoryController.class).setup().get();
        // PopupMenu only supplies a real Menu; passing it to onCreatePanelMenu fills it with the
        // activity's options items, so select() can find them by id.
        this.menu = new PopupMenu(this.activity, this.activity.findViewById(R.id.contentView)).getMenu();
        this.activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, this.menu);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void select(int id) {
        this.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, this.menu.findItem(id));
        idle();
    }

    private String path() {
        // The header text is the folder currently shown, and every path assertion reads it.
        return ((TextView) this.activity.findViewById(R.id.fileManagerEmptyMsgHeader)).getText().toString();
    }

    private View row(String name) {
        // The list is the container's first child and is wrapped for its header, so the adapter
        // must be unwrapped to reach the FileListAdapter items.
        ListView list = (ListView) ((ViewGroup) this.activity.findViewById(R.id.fileManagerListContainer)).getChildAt(0);
        FileListAdapter adapter = (FileListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int i = 0;
        // Linear search by name; a name that is not listed makes the loop run past the adapter's
        // items.
        while (!((File) adapter.getItem(i)).getName().equals(name)) {
            i++;
        }
        return adapter.getView(i, null, list);
    }

    private void check(String name) {
        row(name).findViewById(R.id.fileRowCheck).performClick();
    }

    private void choose(int message) {
        select(R.id.downloadDirectoryChoose);
        // Only the latest toast is compared, so a step that toasts nothing would still show the
        // previous message.
        assertEquals(this.activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browsesFoldersUpHomeAndPathList() {
        // Opening a folder shows the progress layout until the looper is idled, so listing runs as
        // a separate task.
        row("inner").performClick();
        View progress = this.activity.findViewById(R.id.fileManagerProgressLayout);
        assertEquals(View.VISIBLE, progress.getVisibility());
        idle();
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(new File(this.old, "inner").getPath(), path());
        select(R.id.fileManagerUp);
        assertEquals(this.old.getPath(), path());
        select(R.id.fileManagerUp);
        assertEquals(this.root.getPath(), path());
        select(R.id.fileManagerHome);
        assertEquals(this.old.getPath(), path());

        ActionBar bar = this.activity.getSupportActionBar();
        // The list holds the root plus one entry per name in old's path, so old's index equals its
        // name count: /tmp/x/old has 3 names and sits at index 3 after /.
        assertEquals(this.old.toPath().getNameCount(), bar.getSelectedNavigationIndex());
        assertEquals(bar.getSelectedNavigationIndex() + 1, bar.getNavigationItemCount());
        // The second-to-last entry is old's parent, the temporary root, and selecting it must
        // navigate there.
        bar.setSelectedNavigationItem(bar.getNavigationItemCount() - 2);
        idle();
        assertEquals(this.root.getPath(), path());

        // Back first goes up one folder, to root's parent; once the back action preference is
        // FILE, the next back closes the activity.
        this.activity.onBackPressed();
        idle();
        assertEquals(this.root.getParent(), path());
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString(FileSystemUtils.PREF_BACK_BUTTON_ACTION, "FILE").commit();
        this.activity.onBackPressed();
        assertTrue(this.activity.isFinishing());
    }

    // The not-writable rule is left out: tests may run as root, who can write anywhere.
    @Test
    public void eachRuleToastsItsMessage() {
        // Each check breaks the next rule in turn. First nothing is checked, then only a file.
        // Then a.txt and inner are checked together, and finally a.txt is unchecked, leaving only
        // inner, which lies below the old directory.
        choose(R.string.downlaodDirectoryNothingSelectedMsg);
        check("a.txt");
        choose(R.string.downlaodDirectoryIsNotDirectoryMsg);
        check("inner");
        choose(R.string.downlaodDirectoryToManySelectedMsg);
        check("a.txt");
        choose(R.string.downlaodDirectoryIsSubDirOfOldDir);
        // None of the rejected choices closes the chooser.
        assertFalse(this.activity.isFinishing());
    }

    @Test
    public void validChoiceMovesFilesAndCloses() {
        // A download record that points into old lets the test see its path rewritten after the
        // move.
        long id = Database.getDownloadDao().insert("a.txt", "http://127.0.0.1/a.txt", new File(this.old, "a.txt").getPath());
        // Up to root, where new is listed; new lies outside old, so it passes every rule.
        select(R.id.fileManagerUp);
        check("new");
        select(R.id.downloadDirectoryChoose);
        File chosen = new File(this.root, "new");
        // Both the file and the subfolder are moved, which leaves old empty.
        assertTrue(new File(chosen, "a.txt").isFile() && new File(chosen, "inner").isDirectory());
        assertEquals(0, this.old.list().length);
        // The progress view names a.txt as the file it processed.
        assertEquals("a.txt", ((TextView) this.activity.findViewById(R.id.progressProcessedFile)).getText().toString());
        assertEquals(chosen.getPath(), FileSystemUtils.getDownloadDirectory());
        assertEquals(new File(chosen, "a.txt").getPath(), Database.getDownloadDao().load(id).getPath());
        assertTrue(this.activity.isFinishing());
    }
}
