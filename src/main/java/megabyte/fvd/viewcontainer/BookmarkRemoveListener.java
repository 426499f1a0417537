/*
 * Deletes its bookmark from the database when the row's remove button is tapped, then rebuilds the
 * panel's table so the row disappears.
 */
package megabyte.fvd.viewcontainer;

import android.view.View;

import megabyte.fvd.db.Database;
import megabyte.fvd.model.Bookmark;

final class BookmarkRemoveListener implements View.OnClickListener {

   final BookmarksPanel owner;
   
    public BookmarkRemoveListener(BookmarksPanel panel, Bookmark bookmark) {
        owner = panel;
        this.bookmark = bookmark;
    }
    

private Bookmark bookmark;

@Override
public final void onClick(View view) {
	Database.getBookmarksDao().delete(this.bookmark);
    owner.reloadBookmarks();
}
}
