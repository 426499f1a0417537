/*
 * Maps the downloads table to DownloadItem objects and applies single-column or multi-column
 * updates by row id. Inserts rely on the table defaults for status, error code, file size, bytes
 * downloaded and speed, and reset writes those same defaults back. All loads share one query
 * ordered by _id.
 */
package megabyte.fvd.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import megabyte.fvd.downloadmanager.model.DownloadItem;

/**
 * Reads and writes the downloads table. Every value goes in as a parameter.
 */
public final class DownloadDao {

    private final SQLiteDatabase db;

    public DownloadDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Adds a waiting download and returns its id.
     */
    public final long insert(String name, String url, String path) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("url", url);
        values.put("path", path);
        // insert returns -1 on failure instead of throwing, so -1 is the id the caller receives.
        return this.db.insert("downloads", null, values);
    }

    /**
     * Null when no download has this id.
     */
    public final DownloadItem load(long id) {
        // _id is unique, so at most one item comes back.
        List<DownloadItem> items = query("_id = ?", new String[] {Long.toString(id)});
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * Every download, oldest first.
     */
    public final List<DownloadItem> loadAll() {
        return query(null, null);
    }

    private List<DownloadItem> query(String selection, String[] args) {
        List<DownloadItem> items = new ArrayList<DownloadItem>();
        // Column order must match the positional getters and the DownloadItem constructor
        // arguments below.
        Cursor c = this.db.query("downloads", new String[] {"_id", "name", "url", "path", "status", "error_code",
                "file_size", "downloaded", "speed"}, selection, args, null, null, "_id");
        try {
            while (c.moveToNext()) {
                items.add(new DownloadItem(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4),
                        c.getInt(5), c.getLong(6), c.getLong(7), c.getLong(8)));
            }
        } finally {
            c.close();
        }
        return items;
    }

    public final void updateFileSize(long id, long fileSize) {
        update(id, "file_size", fileSize);
    }

    public final void updateBytesDownloaded(long id, long bytes) {
        update(id, "downloaded", bytes);
    }

    public final void updateDownloadSpeed(long id, long speed) {
        update(id, "speed", speed);
    }

    /**
     * Status and error code change in one UPDATE, so readers never see one changed without the
     * other.
     */
    public final void updateStatus(long id, int status, int errorCode) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("error_code", errorCode);
        update(id, values);
    }

    /**
     * Makes the download wait again from zero, its size unknown.
     */
    public final void reset(long id) {
        ContentValues values = new ContentValues();
        // These are the same values as the column defaults in the table definition.
        values.put("status", 1);
        values.put("error_code", 1000);
        values.put("file_size", -1);
        values.put("downloaded", 0);
        values.put("speed", 0);
        update(id, values);
    }

    /**
     * Points every download whose file is at oldPath to newPath.
     */
    public final void updatePath(String oldPath, String newPath) {
        ContentValues values = new ContentValues();
        values.put("path", newPath);
        // Matches on the exact path text, and every row with that path changes, not just one.
        this.db.update("downloads", values, "path = ?", new String[] {oldPath});
    }

    public final void delete(long id) {
        // Only the downloads row is removed; rows in the threads table are not touched here.
        this.db.delete("downloads", "_id = ?", new String[] {Long.toString(id)});
    }

    /**
     * An update for an id with no row changes nothing.
     */
    private void update(long id, String column, long value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        update(id, values);
    }

    private void update(long id, ContentValues values) {
        this.db.update("downloads", values, "_id = ?", new String[] {Long.toString(id)});
    }
}
