/*
 * Backs a file-manager list for one directory path, which navigateUp changes and refresh reloads.
 * Each reload runs a LoadTask that fetches the entries from the data source off the main thread
 * and reports each one to the callback. The task then swaps in the new list and drops selections
 * no longer listed. Rows are recycled, and one shared RowListener reads each row's File from the
 * view tag, so the tags must be set on every bind. getFiles returns a copy of the selection in the
 * order entries were checked.
 */
package megabyte.fvd.downloadlist;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.freeappdownload.managersmart.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import megabyte.fvd.data.source.DataSource;
import megabyte.fvd.files.FileLoadCallback;

/**
 * Lists one directory, loaded in the background through the data source. A tap on a folder's row
 * reports its path; each row's check box selects its entry, and a reload keeps only the selected
 * entries still listed.
 */
public final class FileListAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Changed only by navigateUp. A folder tap only reports the path to the listener and does not
     * change it here.
     */
    private String path;
    private final DataSource dataSource;
    final PathSelectionListener listener;
    private final FileLoadCallback callback;
    /**
     * Replaced wholesale when a load finishes, and empty until the first load completes.
     */
    private List files = new ArrayList();
    /**
     * Checked entries in the order they were checked. File equality compares paths, so a re-listed
     * entry still matches.
     */
    final List selected = new ArrayList();
    private final RowListener rowListener = new RowListener();

    public FileListAdapter(Activity activity, String path, DataSource dataSource, PathSelectionListener listener, FileLoadCallback callback) {
        this.activity = activity;
        this.path = path;
        this.dataSource = dataSource;
        this.listener = listener;
        this.callback = callback;
        // The first load starts as soon as the adapter exists, so the callback receives onStart
        // during construction.
        refresh();
    }

    public final String getCurrentPath() {
        return this.path;
    }

    public final List getFiles() {
        // Returns a copy, so callers cannot change the selection. For example, checking b and then
        // a gives [b, a].
        return new ArrayList(this.selected);
    }

    /**
     * Moves to the parent directory and reloads; at the root nothing changes.
     */
    public final void navigateUp() {
        // getParentFile is null at the root or for a path with no parent part, such as
        // "downloads".
        File parent = new File(this.path).getParentFile();
        if (parent != null) {
            // For example, /sdcard/Download becomes /sdcard.
            this.path = parent.getPath();
            refresh();
        }
    }

    public final void refresh() {
        // Each call starts a new task that lists the path as it is at call time.
        new LoadTask().execute(this.path);
    }

    /**
     * The adapter owns no menu item.
     */
    public final boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public final int getCount() {
        return this.files.size();
    }

    public final Object getItem(int position) {
        return this.files.get(position);
    }

    public final long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across reloads.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // Listeners are attached once per inflated row, and recycled rows keep them.
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.file_manager_file_row, parent, false);
            convertView.setOnClickListener(this.rowListener);
            ((CheckBox) convertView.findViewById(R.id.fileRowCheck)).setOnCheckedChangeListener(this.rowListener);
        }
        File file = (File) getItem(position);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.fileRowCheck);
        // Tags are set on every bind so that a recycled row's listeners see this row's file, not
        // the one it showed before.
        convertView.setTag(file);
        check.setTag(file);
        // The tag is already set, so if setChecked fires the shared listener it acts on this row's
        // file and keeps its selected state as it was.
        check.setChecked(this.selected.contains(file));
        ((TextView) convertView.findViewById(R.id.fileRowName)).setText(file.isDirectory() ? file.getName() + "/" : file.getName());
        return convertView;
    }

    /**
     * Row and check box listener; both views carry their File as the tag.
     */
    private final class RowListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        @Override
        public final void onClick(View view) {
            File file = (File) view.getTag();
            // Taps on plain files do nothing; only folders are reported.
            if (file.isDirectory()) {
                FileListAdapter.this.listener.onPathSelected(file.getPath());
            }
        }

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean checked) {
            // Removing first keeps a file from appearing twice in the selection when it is checked
            // again.
            FileListAdapter.this.selected.remove(button.getTag());
            if (checked) {
                FileListAdapter.this.selected.add(button.getTag());
            }
        }
    }

    /**
     * Reports the start, each listed file and the end to the callback, then shows the listing.
     */
    private final class LoadTask extends AsyncTask<String, File, List<File>> {
        @Override
        protected final void onPreExecute() {
            FileListAdapter.this.callback.onStart();
        }

        @Override
        protected final List<File> doInBackground(String... paths) {
            // Runs off the main thread, and this is the only call that touches the data source.
            List<File> list = FileListAdapter.this.dataSource.listFiles(paths[0]);
            for (File file : list) {
                // Every entry is reported before the adapter's list changes.
                publishProgress(file);
            }
            return list;
        }

        @Override
        protected final void onProgressUpdate(File... values) {
            FileListAdapter.this.callback.onProgress(values[0]);
        }

        @Override
        protected final void onPostExecute(List<File> list) {
            // The list is swapped on the main thread, so getCount never sees a half-built list.
            FileListAdapter.this.files = list;
            // Drops selected files that are no longer listed. Moving up to the parent folder
            // therefore clears every check made in the child.
            FileListAdapter.this.selected.retainAll(list);
            // The callback is told the load finished before the list view redraws.
            FileListAdapter.this.callback.onFinish();
            notifyDataSetChanged();
        }
    }
}
