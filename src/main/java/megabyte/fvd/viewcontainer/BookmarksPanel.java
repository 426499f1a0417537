/*
 * Lazily wires up the bookmarks overlay inside the activity's layout and fills its table with one
 * row per stored bookmark. The first call to toggleVisibility or hide looks up the views, attaches
 * the add listener and loads the rows. The row listeners and the add listener call reloadBookmarks
 * after every change, and the browser's chrome client passes favicons in through
 * updateBookmarkIcon. Until that first lookup the table is null and reloadBookmarks does nothing.
 */
package megabyte.fvd.viewcontainer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.freeappdownload.managersmart.R;

import java.util.List;

import megabyte.fvd.db.Database;
import megabyte.fvd.db.dao.BookmarksDao;
import megabyte.fvd.model.Bookmark;

final class BookmarksPanel {

	WebView webView;

	Activity activity;

	private View bookmarksView;
	
	private TableLayout bookmarksTable;
	
	public BookmarksPanel(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	public final void updateBookmarkIcon(String url, Bitmap icon) {
		BookmarksDao dao = Database.getBookmarksDao();
		Bookmark bookmark = dao.load(url);
		// Only a URL that is already bookmarked gets its icon stored; favicons for other pages are
		// ignored.
		if (bookmark != null) {
			dao.updateIcon(bookmark.getKey(), icon);
			reloadBookmarks();
		}
	}
	
	public final boolean isVisible() {
		// The view is null before its first lookup, so an untouched panel counts as hidden.
		return bookmarksView != null && bookmarksView.getVisibility() == View.VISIBLE;
	}

	public final void toggleVisibility() {
		View view = getBookmarksView();
		// Any state other than GONE, including INVISIBLE, flips to GONE.
		view.setVisibility(view.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
	}

	public final void hide() {
		getBookmarksView().setVisibility(View.GONE);
	}

	private View getBookmarksView() {
		if (bookmarksView == null) {
			bookmarksView = activity.findViewById(R.id.bookmarks);
			bookmarksTable = (TableLayout)bookmarksView.findViewById(R.id.bookmarksTable);
			BookmarkAddListener addListener = new BookmarkAddListener(this, (byte) 0);
			bookmarksView.findViewById(R.id.bookmarkAddButton).setOnClickListener(addListener);
			bookmarksView.findViewById(R.id.bookmarkAddText).setOnClickListener(addListener);
			reloadBookmarks();
		}
		return bookmarksView;
	}
	
	final void reloadBookmarks() {
		if (bookmarksTable != null ) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			List<Bookmark> bookmarks = Database.getBookmarksDao().loadAll();
			if (bookmarksTable != null) {
				// Rows are rebuilt from scratch each time, so the table always mirrors the list
				// loadAll returns, in its order.
				bookmarksTable.removeAllViews();
			}
			for (Bookmark bookmark: bookmarks) {
				TableRow row = (TableRow)inflater.inflate(R.layout.bookmarks_row_item, null);
				ImageView icon = (ImageView)row.findViewById(R.id.bookmarkPageIcon);
				icon.setImageBitmap(bookmark.getIcon());
				((TextView)row.findViewById(R.id.bookmarkPageName)).setText(bookmark.getTitle());
				// The icon and the name open the bookmark; the remove button deletes it.
				BookmarkOpenListener openListener = new BookmarkOpenListener(this, bookmark);
				row.findViewById(R.id.bookmarkPageIcon).setOnClickListener(openListener);
				row.findViewById(R.id.bookmarkPageName).setOnClickListener(openListener);
				row.findViewById(R.id.bookmarkRemoveButton).setOnClickListener(new BookmarkRemoveListener(this, bookmark));
				bookmarksTable.addView(row);
			}
			bookmarksTable.requestLayout();
		}
	}
}
