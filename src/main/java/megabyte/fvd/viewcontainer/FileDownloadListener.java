/*
 * Turns downloads started from the in-app browser into download-manager jobs. The file name is
 * taken from a Content-Disposition attachment header when one can be parsed; otherwise the manager
 * works from the URL alone.
 */
package megabyte.fvd.viewcontainer;

import android.webkit.DownloadListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import megabyte.fvd.downloadmanager.DownloadManager;
import megabyte.fvd.util.Analytics;

final class FileDownloadListener implements DownloadListener {

	/**
	 * The \1 backreference makes the closing quote match the opening one; for example attachment;
	 * filename="clip.mp4" gives clip.mp4, while an inline disposition does not match.
	 */
	private static final Pattern CONTENT_DISPOSITION_PATTERN = Pattern.compile(
	        "attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);
	
	private DownloadManager downloader = new DownloadManager();
	
	private FileDownloadListener() {
		
	}
	
	FileDownloadListener(byte unused) {
		this();
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		
        String filename = parseFileName(contentDisposition);
        if (filename != null) {
        	downloader.download(filename, url);
        } else {
        	downloader.download(url);
        }
        Analytics.trackDownloadSource("web_browser");
	}
	
    private static String parseFileName(String contentDisposition) {
		try {
			String filename;
	        if (contentDisposition == null || contentDisposition.length() == 0) {
	            filename = null;
	        } else {
	        	final Matcher matcher = CONTENT_DISPOSITION_PATTERN.matcher(contentDisposition);
	        	if (matcher.find()) {
					filename = matcher.group(2);
				} else {
					filename = null;
				}
	            // Names containing a forward or back slash are rejected, so only a bare file name
	            // is passed on.
	            if (filename == null || filename.contains("/") || filename.contains("\\")) {
	                filename = null;
	            }
	        }
	        return filename;
		} catch (Exception e) {
			return null;
		}
    }

}
