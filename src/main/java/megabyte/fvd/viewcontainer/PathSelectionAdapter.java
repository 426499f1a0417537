/*
 * Pushes a new list for a directory selected in the file list, so Up can later return to the list
 * below it.
 */
package megabyte.fvd.viewcontainer;

import megabyte.fvd.downloadlist.PathSelectionListener;

final class PathSelectionAdapter implements PathSelectionListener {

    final FileManagerView owner;
    
    private PathSelectionAdapter(FileManagerView view) {
        owner = view;
    }
    
PathSelectionAdapter(FileManagerView view, byte unused) {
    this(view);
}
    

@Override
public final void onPathSelected(String path) {
   owner.pushListView(path);

}
}
