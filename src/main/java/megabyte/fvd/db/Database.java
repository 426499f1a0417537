/*
 * Wraps a single SQLiteOpenHelper held in a static field and returns a fresh DAO on each call, all
 * over the same writable database. open must run first, and the application does this in its
 * onCreate. Every getter after that uses the current instance. The three tables are created when
 * the database file is first opened.
 */
package megabyte.fvd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import megabyte.fvd.db.dao.BookmarksDao;
import megabyte.fvd.db.dao.DownloadDao;
import megabyte.fvd.db.dao.ThreadDao;

/**
 * The app's one SQLite database: downloads, their chunk rows and bookmarks.
 */
public final class Database extends SQLiteOpenHelper {

    /**
     * Replaced by open and read by db(), both under the class lock.
     */
    private static Database instance;

    private Database(Context context) {
        super(context, "fvd.db", null, 1);
    }

    /**
     * Opens the database for the given application; a previous one is closed.
     */
    public static synchronized void open(Context context) {
        // Closing the previous helper first means a second open does not leave its connection
        // open.
        if (instance != null) {
            instance.close();
        }
        instance = new Database(context);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // New rows start with status 1, error code 1000, file size -1 (unknown), 0 bytes
        // downloaded and speed 0. DownloadDao.reset writes the same values back.
        db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT, path TEXT,"
                + " status INTEGER DEFAULT 1, error_code INTEGER DEFAULT 1000, file_size INTEGER DEFAULT -1,"
                + " downloaded INTEGER DEFAULT 0, speed INTEGER DEFAULT 0)");
        // One row per chunk of a download, keyed by download id and chunk index, so saving a chunk
        // again replaces its row.
        db.execSQL("CREATE TABLE threads (download_id INTEGER, chunk_index INTEGER, start INTEGER, position INTEGER,"
                + " chunk_size INTEGER, stride INTEGER, PRIMARY KEY (download_id, chunk_index))");
        // The key column is unique, not the url, so two bookmarks may share a url.
        db.execSQL("CREATE TABLE bookmarks (bookmark_key TEXT PRIMARY KEY, title TEXT, url TEXT, icon BLOB)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * getWritableDatabase returns the helper's open database after the first call, so every DAO
     * shares it. The lock stops open from swapping the instance during this call.
     */
    private static synchronized SQLiteDatabase db() {
        return instance.getWritableDatabase();
    }

    public static DownloadDao getDownloadDao() {
        return new DownloadDao(db());
    }

    public static ThreadDao getThreadDao() {
        return new ThreadDao(db());
    }

    public static BookmarksDao getBookmarksDao() {
        return new BookmarksDao(db());
    }
}
