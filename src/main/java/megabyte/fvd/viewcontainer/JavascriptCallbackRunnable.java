/*
 * Carries a message received through the browser's JavaScript interface and, when run, hands it to
 * the container's handler as the intercepted URL.
 */
package megabyte.fvd.viewcontainer;

final class JavascriptCallbackRunnable implements Runnable {

	final WebBrowserViewContainer.MyJavascriptInterface owner;
	
    private final String message;

    JavascriptCallbackRunnable(WebBrowserViewContainer.MyJavascriptInterface javascriptInterface, String message) {
        owner = javascriptInterface;
        this.message = message;
    }
    

	@Override
	public final void run() {
	    owner.container.javascriptHandler.setInterceptedUrl(this.message);
	}
}
