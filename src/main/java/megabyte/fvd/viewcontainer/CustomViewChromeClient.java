/*
 * Connects the browser's WebView to the rest of the container: page progress goes to the owner's
 * progress bar, received favicons go to the bookmarks panel, and full-screen custom views such as
 * video replace the main content. onShowCustomView puts the view into a separate full-screen frame
 * and hides the main content. onHideCustomView reverses that, and isCustomViewShowing reports
 * which state is active.
 */
package megabyte.fvd.viewcontainer;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.freeappdownload.managersmart.R;

final class CustomViewChromeClient extends WebChromeClient {

	final WebBrowserViewContainer owner;
	
    private WebChromeClient.CustomViewCallback customViewCallback;
    
    private FrameLayout fullScreenView;
    
    private FrameLayout mainContentView;
    
    private View customView;

    public CustomViewChromeClient(WebBrowserViewContainer container, View view) {
        owner = container;
        this.mainContentView = (FrameLayout)view.findViewById(R.id.mainContentView);
        this.fullScreenView = (FrameLayout)view.findViewById(R.id.fullScreenVideoView);
    }
    

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        if(owner.progressTarget != null && owner.progressTarget.isProgressVisible()) {
            // WebView reports 0 to 100, while the window progress scale runs to 10000, so 45
            // becomes 4500.
            owner.progressTarget.setSupportProgress(progress * 100);
        }

    }


    @Override
    public final void onReceivedIcon(WebView webView, Bitmap icon) {
        // The icon is stored only if the current URL is already bookmarked.
        owner.bookmarksPanel.updateBookmarkIcon(webView.getUrl(), icon);
    }
    

   @Override
   public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
       this.customViewCallback = customViewCallback;
       this.customView = view;
       this.fullScreenView.addView(this.customView);
       this.fullScreenView.setVisibility(View.VISIBLE);
       this.mainContentView.setVisibility(View.GONE);
       this.fullScreenView.bringToFront();
   }

   @Override
   public final void onHideCustomView() {

       // Guarded because the callback and view exist only while a custom view is shown.
       if(this.isCustomViewShowing()) {
           this.customView.setVisibility(View.GONE);
           this.fullScreenView.removeView(this.customView);
           this.customView = null;
           this.fullScreenView.setVisibility(View.GONE);
           this.customViewCallback.onCustomViewHidden();
           this.mainContentView.setVisibility(View.VISIBLE);
           this.mainContentView.bringToFront();
       }
   }

   public final boolean isCustomViewShowing() {
       return this.customView != null;
   }
}
