/*
 * Stores one row per download chunk, keyed by download id and chunk index, and rebuilds
 * DownloadChunk objects from those rows. save both inserts and overwrites, so the same call
 * records a new chunk and later records its progress. hasThreads tells whether any chunks were
 * saved by loading them all.
 */
package megabyte.fvd.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import megabyte.fvd.downloadmanager.model.DownloadChunk;

/**
 * Reads and writes the chunk rows of ranged downloads, from which a stopped download goes on.
 */
public final class ThreadDao {

    private final SQLiteDatabase db;

    public ThreadDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * The download's chunks in index order; empty when none were saved.
     */
    public final List<DownloadChunk> loadAll(long id) {
        List<DownloadChunk> chunks = new ArrayList<DownloadChunk>();
        // Columns are read by position, in the order they are passed to DownloadChunk after the
        // id.
        Cursor c = this.db.query("threads", new String[] {"chunk_index", "start", "position", "chunk_size", "stride"},
                "download_id = ?", new String[] {Long.toString(id)}, null, null, "chunk_index");
        try {
            while (c.moveToNext()) {
                chunks.add(new DownloadChunk(id, c.getLong(0), c.getLong(1), c.getLong(2), c.getLong(3), c.getLong(4)));
            }
        } finally {
            c.close();
        }
        return chunks;
    }

    public final boolean hasThreads(long id) {
        // Loads every row just to test whether the list is empty; an unknown id gives false.
        return !loadAll(id).isEmpty();
    }

    /**
     * Inserts the chunk's row or replaces the saved one.
     */
    public final void save(DownloadChunk chunk) {
        ContentValues values = new ContentValues();
        values.put("download_id", chunk.getId());
        values.put("chunk_index", chunk.getIndex());
        values.put("start", chunk.getStart());
        values.put("position", chunk.getPosition());
        values.put("chunk_size", chunk.getChunkSize());
        values.put("stride", chunk.getStride());
        // The (download_id, chunk_index) primary key makes a second save of the same chunk replace
        // its row, for example to store a newer position.
        this.db.insertWithOnConflict("threads", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public final void deleteAll(long id) {
        // Removes every chunk of the download at once.
        this.db.delete("threads", "download_id = ?", new String[] {Long.toString(id)});
    }
}
