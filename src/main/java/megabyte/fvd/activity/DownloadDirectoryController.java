/*
 * Lets the user pick a new download directory in a file manager view and moves the existing
 * downloads into it. Every lifecycle, menu and Back call of this activity is passed on to the file
 * manager view. On the choose action the current directory is read before anything changes. The
 * checked entries are then validated together with that old directory, and the first entry becomes
 * the new directory. A background task then moves the old directory's entries and rewrites their
 * stored download paths.
 */
package megabyte.fvd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.freeappdownload.managersmart.R;

import java.io.File;
import java.util.List;

import megabyte.fvd.data.source.LocalDataSource;
import megabyte.fvd.db.Database;
import megabyte.fvd.env.Environment;
import megabyte.fvd.exception.ValidationException;
import megabyte.fvd.files.FileSystemUtils;
import megabyte.fvd.viewcontainer.FileManagerView;

/**
 * Chooses the download directory in a file manager. A valid choice is stored at once, then the
 * old directory's files move into it and the screen closes; an invalid one is toasted.
 */
public final class DownloadDirectoryController extends SherlockFragmentActivity {

    final Activity host = this;

    private FileManagerView fileManagerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_directory);
        // Browsing starts at the current download directory.
        this.fileManagerView = new FileManagerView(this, FileSystemUtils.getDownloadDirectory());
        ((ViewGroup) findViewById(R.id.contentView)).addView(this.fileManagerView.getView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.fileManagerView.onResume2();
    }

    @Override
    protected void onPause() {
        this.fileManagerView.onPause2();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        this.fileManagerView.onDestroy2();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The choose item is added before the file manager's own items and is always shown in the
        // action bar. The value returned is whatever the file manager returns.
        menu.add(0, R.id.downloadDirectoryChoose, 0, R.string.downloadDirectoryChoose).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return this.fileManagerView.onCreateOptionsMenu2(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item belongs to the file manager.
        if (item.getItemId() != R.id.downloadDirectoryChoose) {
            return this.fileManagerView.onOptionsItemSelected2(item);
        }
        // This is read before setDownloadDirectory runs, because the move task needs the directory
        // the files are leaving.
        String oldDirectory = FileSystemUtils.getDownloadDirectory();
        List files = this.fileManagerView.getFiles();
        try {
            new DownloadDirectoryValidator(this, oldDirectory).validate(files);
        } catch (ValidationException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return true;
        }
        // Once validation passes, the path of the first selected entry becomes the download
        // directory, and any further entries are ignored. For example, checking /sdcard/Movies
        // stores that path.
        FileSystemUtils.setDownloadDirectory(((File) files.get(0)).getPath());
        // This runs after the new directory is stored, because doTask reads its target from
        // getDownloadDirectory.
        new MoveTask(this, oldDirectory).execute();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The file manager gets the first chance to consume Back; the screen closes only if it
        // does not.
        if (!this.fileManagerView.onBackPressed2()) {
            super.onBackPressed();
        }
    }

    /**
     * Moves every entry of the old directory into the new one, publishing each; the downloads at an
     * entry's path follow it.
     */
    private static final class MoveTask extends SetupTask {

        /**
         * The directory the entries come from. The target is read from the stored setting when the
         * task runs.
         */
        private final String oldDirectory;

        MoveTask(DownloadDirectoryController activity, String oldDirectory) {
            super(activity);
            this.oldDirectory = oldDirectory;
        }

        @Override
        protected void doTask() {
            File directory = new File(FileSystemUtils.getDownloadDirectory());
            // Lists the old directory as it is when the task runs, folders and files alike.
            for (File file : new LocalDataSource(Environment.get()).listFiles(this.oldDirectory)) {
                File moved = new File(directory, file.getName());
                // Each entry keeps its name under the new directory. For example, with /a/old
                // moved to /b/new, /a/old/video.mp4 becomes /b/new/video.mp4.
                file.renameTo(moved);
                // Only download rows whose path exactly equals this entry's old path are
                // repointed.
                Database.getDownloadDao().updatePath(file.getPath(), moved.getPath());
                // Reports each entry once, by its old File.
                publishProgress(new File[] {file});
            }
        }
    }
}
