/*
 * Maps Bookmark objects to rows of the bookmarks table and back, keyed by bookmark_key. A null
 * icon is stored as a null blob and read back as null. All loads go through one query helper that
 * orders rows by rowid.
 */
package megabyte.fvd.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import megabyte.fvd.model.Bookmark;

/**
 * Reads and writes the bookmarks table. Icons are stored as PNG bytes.
 */
public final class BookmarksDao {

    private final SQLiteDatabase db;

    public BookmarksDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Adds the bookmark, replacing one stored under the same key.
     */
    public final void insert(Bookmark bookmark) {
        ContentValues values = new ContentValues();
        values.put("bookmark_key", bookmark.getKey());
        values.put("title", bookmark.getTitle());
        values.put("url", bookmark.getUrl());
        values.put("icon", toPng(bookmark.getIcon()));
        // CONFLICT_REPLACE deletes the old row and inserts a new one. A re-added key therefore
        // gets a new rowid and moves to the end of loadAll.
        this.db.insertWithOnConflict("bookmarks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public final void delete(Bookmark bookmark) {
        // Matches by key only; the bookmark's other fields are not compared.
        this.db.delete("bookmarks", "bookmark_key = ?", new String[] {bookmark.getKey()});
    }

    public final void updateIcon(String key, Bitmap icon) {
        ContentValues values = new ContentValues();
        values.put("icon", toPng(icon));
        // A key with no row updates nothing, and no row is added.
        this.db.update("bookmarks", values, "bookmark_key = ?", new String[] {key});
    }

    /**
     * The bookmark of this URL, or null.
     */
    public final Bookmark load(String url) {
        // Several bookmarks may share a url; the one stored earliest is returned.
        List<Bookmark> bookmarks = query("url = ?", new String[] {url});
        return bookmarks.isEmpty() ? null : bookmarks.get(0);
    }

    /**
     * Every bookmark in the order it was added.
     */
    public final List<Bookmark> loadAll() {
        return query(null, null);
    }

    private List<Bookmark> query(String selection, String[] args) {
        List<Bookmark> bookmarks = new ArrayList<Bookmark>();
        // Columns are read by position below, so this order must match the getString and getBlob
        // indexes.
        Cursor c = this.db.query("bookmarks", new String[] {"title", "url", "bookmark_key", "icon"}, selection, args,
                null, null, "rowid");
        try {
            while (c.moveToNext()) {
                byte[] png = c.getBlob(3);
                // A null blob stays a null icon. Bytes that fail to decode also give null, because
                // decodeByteArray returns null for them.
                Bitmap icon = png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
                // Arguments follow the column order: title, url, key, icon.
                bookmarks.add(new Bookmark(c.getString(0), c.getString(1), c.getString(2), icon));
            }
        } finally {
            // The cursor is closed even if decoding throws.
            c.close();
        }
        return bookmarks;
    }

    private static byte[] toPng(Bitmap icon) {
        if (icon == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so compress ignores the quality value of 100.
        icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
