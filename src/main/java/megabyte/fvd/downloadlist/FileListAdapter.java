package megabyte.fvd.downloadlist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import megabyte.fvd.data.source.DataSource;
import megabyte.fvd.files.FileLoadCallback;

/**
 * SKELETON
 */
public final class FileListAdapter extends BaseAdapter {
    private final String path;

    public FileListAdapter(Activity activity, String path, DataSource dataSource, PathSelectionListener listener, FileLoadCallback callback) {
        this.path = path;
    }

    public final String getCurrentPath() { return this.path; }
    public final List getFiles() { return new ArrayList(); }
    public final void navigateUp() { }
    public final void refresh() { }
    public final boolean onOptionsItemSelected(MenuItem item) { return false; }
    public final int getCount() { return 0; }
    public final Object getItem(int position) { return null; }
    public final long getItemId(int position) { return position; }
    public final View getView(int position, View convertView, ViewGroup parent) { return null; }
}
