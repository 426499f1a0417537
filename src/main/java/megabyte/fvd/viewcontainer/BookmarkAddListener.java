/*
 * Saves the page currently shown in the panel's WebView as a bookmark when an add control is
 * tapped, then redraws the list.
 */
package megabyte.fvd.viewcontainer;

import android.view.View;

import megabyte.fvd.db.Database;
import megabyte.fvd.model.Bookmark;
import megabyte.fvd.util.UrlUtils;

final class BookmarkAddListener implements View.OnClickListener {

    final BookmarksPanel owner;
    
    private BookmarkAddListener(BookmarksPanel panel) {
        owner = panel;
    }
    
BookmarkAddListener(BookmarksPanel panel, byte unused) {
    this(panel);
}
    

@Override
public final void onClick(View view) {
    String name = owner.webView.getTitle();
	String url = owner.webView.getUrl();
	// With no page loaded there is nothing to bookmark.
	if (url == null) {
		return;
	}
	// A missing or empty page title falls back to one built from the URL.
	if (name == null || name.length() <= 0) {
		name = UrlUtils.getTitleFromUrl(url);
	}
	// The key is the URL's hash code as text, e.g. "a" gives "97", so the same URL always yields
	// the same key.
	String key = Integer.toString(url.hashCode());
	Bookmark newBookmark = new Bookmark(name, url, key, owner.webView.getFavicon());
	Database.getBookmarksDao().insert(newBookmark);
    owner.reloadBookmarks();
}
}
