/*
 * Opens a tapped bookmark: one fixed store URL goes to the store page through MarketUtils, any
 * other URL loads in the panel's WebView, and the panel then hides.
 */
package megabyte.fvd.viewcontainer;

import android.view.View;

import megabyte.fvd.model.Bookmark;
import megabyte.fvd.util.MarketUtils;

final class BookmarkOpenListener implements View.OnClickListener {

    final BookmarksPanel owner;
    
    private Bookmark bookmark;

    public BookmarkOpenListener(BookmarksPanel panel, Bookmark bookmark) {
        owner = panel;
        this.bookmark = bookmark;
    }
    

@Override
public final void onClick(View view) {
   if ("market://details?id=com.example.promo".equals(bookmark.getUrl())) {
       MarketUtils.openStorePage(owner.activity);
   } else {
       owner.webView.loadUrl(bookmark.getUrl());
   }
   owner.hide();
}
}
