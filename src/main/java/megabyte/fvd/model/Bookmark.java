/*
 * Immutable: every field is final and set once by the constructor, with no setters, so a changed
 * bookmark is a new object.
 */
package megabyte.fvd.model;

import android.graphics.Bitmap;

/**
 * A saved page: its title, URL, the key it is stored under and its icon, which may be null.
 */
public final class Bookmark {

    private final String title;
    private final String url;
    private final String key;
    private final Bitmap icon;

    public Bookmark(String title, String url, String key, Bitmap icon) {
        this.title = title;
        this.url = url;
        this.key = key;
        this.icon = icon;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getKey() {
        return this.key;
    }

    public final Bitmap getIcon() {
        return this.icon;
    }
}
