/*
 * Keeps a file list's header and the file manager's empty-message header showing the adapter's
 * current path: on each data change reported by the adapter, both TextViews get its
 * getCurrentPath() value.
 */
package megabyte.fvd.viewcontainer;

import android.database.DataSetObserver;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import megabyte.fvd.downloadlist.FileListAdapter;

final class AdapterHeaderObserver extends DataSetObserver {
	
	final FileManagerView owner;
	
	private WeakReference adapterRef;
	
	private TextView headerView;
	
	public AdapterHeaderObserver(FileManagerView view, FileListAdapter adapter, TextView tv) {
		owner = view;
		this.headerView = tv;
		this.adapterRef = new WeakReference(adapter);
	}
	
@Override
public final void onChanged() {
   // The adapter is held weakly, so once it has been collected the observer does nothing.
   if(this.adapterRef.get()!=null) {
      this.headerView.setText(((FileListAdapter)this.adapterRef.get()).getCurrentPath());
      owner.emptyMsgHeader.setText(((FileListAdapter)this.adapterRef.get()).getCurrentPath());
   }

}
}
