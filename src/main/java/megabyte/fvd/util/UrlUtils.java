/*
 * Parses a URL with android.net.Uri to name a page by its host and a file by its last path
 * segment, each falling back when that part is missing or empty.
 */
package megabyte.fvd.util;

import android.net.Uri;

/**
 * Names derived from URLs.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * The URL's host, or the URL itself where it has none.
     */
    public static String getTitleFromUrl(String url) {
        String host = Uri.parse(url).getHost();
        return host == null || host.length() == 0 ? url : host;
    }

    /**
     * The last segment of the URL's path, else its title.
     */
    public static String getFileNameFromUrl(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null || name.length() == 0 ? getTitleFromUrl(url) : name;
    }
}
