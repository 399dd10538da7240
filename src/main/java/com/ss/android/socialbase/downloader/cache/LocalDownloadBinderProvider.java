/*
 * Makes the in-memory download cache durable: each write override first lets the superclass change
 * its maps, then mirrors the result to SQLite, and loadAll runs the other way, filling memory from
 * the tables. A download's chunks share one row holding its whole current list, so any chunk
 * change rewrites that download's row. When no application context is known yet, db() gives null
 * and writes only touch memory.
 */
package com.ss.android.socialbase.downloader.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloadBinderProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.impls.DownloadInfoCache;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The store of this process in SQLite: each record and each chunk list is kept as a parcelled
 * row (table downloads: id, info; table chunks: id, data), so a download resumes after a restart
 * from the bytes it had. The rows are mirrored in memory by the cache this class extends.
 */
public class LocalDownloadBinderProvider extends DownloadInfoCache implements DownloadBinderProvider {
    private static final String DB_NAME = "downloader.db";
    private static final String TABLE_INFO = "downloads";
    private static final String TABLE_CHUNKS = "chunks";

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // id is the INTEGER PRIMARY KEY, so each download has at most one row per table; the
            // REPLACE inserts below rely on that to overwrite rather than add rows.
            db.execSQL("CREATE TABLE " + TABLE_INFO + " (id INTEGER PRIMARY KEY, info BLOB)");
            db.execSQL("CREATE TABLE " + TABLE_CHUNKS + " (id INTEGER PRIMARY KEY, data BLOB)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static Helper helper;

    /**
     * Creates the helper lazily on the first call after the app context is set, then reuses it;
     * synchronized so two threads cannot make two helpers. Before the context exists it returns
     * null and every caller skips the database.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            Context context = DownloadFacade.getAppContext();
            if (context == null) {
                return null;
            }
            helper = new Helper(context);
        }
        return helper.getWritableDatabase();
    }

    // ------------------------------------------------------------------ rows

    private static byte[] marshall(DownloadInfo info) {
        // Parcels come from the pool and go back in finally, after their bytes have been taken out
        // as an array.
        Parcel parcel = Parcel.obtain();
        try {
            info.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    private static DownloadInfo unmarshallInfo(byte[] data) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            // unmarshall leaves the read position at the end of the data; without rewinding to 0
            // the CREATOR would start reading past it.
            parcel.setDataPosition(0);
            return DownloadInfo.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private static byte[] marshall(List<DownloadChunk> chunks) {
        Parcel parcel = Parcel.obtain();
        try {
            // Written as a typed list so createTypedArrayList in unmarshallChunks can read it back
            // with DownloadChunk.CREATOR; the two must stay in step.
            parcel.writeTypedList(chunks);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    private static List<DownloadChunk> unmarshallChunks(byte[] data) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            return parcel.createTypedArrayList(DownloadChunk.CREATOR);
        } finally {
            parcel.recycle();
        }
    }

    private void writeInfo(DownloadInfo info) {
        SQLiteDatabase db = db();
        if (db == null || info == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", info.getId());
        values.put("info", marshall(info));
        // REPLACE turns the insert into an upsert on id: a record stored before has its row
        // overwritten with the newest bytes.
        db.insertWithOnConflict(TABLE_INFO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private void writeChunks(int id) {
        SQLiteDatabase db = db();
        if (db == null) {
            return;
        }
        // Writes the list as the superclass holds it now, not what a caller passed, which is why
        // every chunk override calls super first.
        List<DownloadChunk> chunks = getChunks(id);
        if (chunks == null) {
            // No list in memory means the row is removed; this is how removeChunks and
            // deleteChunks clear the table when the superclass has dropped the list.
            db.delete(TABLE_CHUNKS, "id = ?", new String[]{String.valueOf(id)});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("data", marshall(new ArrayList<>(chunks)));
        db.insertWithOnConflict(TABLE_CHUNKS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Writes whatever record the superclass call returned and passes it through; writeInfo ignores
     * null, so a call that finds no record writes nothing.
     */
    private DownloadInfo written(DownloadInfo info) {
        writeInfo(info);
        return info;
    }

    // ------------------------------------------------------------------ load

    @Override
    public void loadAll(SparseArray<DownloadInfo> infos, SparseArray<List<DownloadChunk>> chunks, CompletionListener completion) {
        SQLiteDatabase db = db();
        if (db != null) {
            Cursor cursor = db.query(TABLE_INFO, new String[]{"id", "info"}, null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    DownloadInfo info = unmarshallInfo(cursor.getBlob(1));
                    // The in-memory entry is keyed by the id inside the record's bytes; the id
                    // column is not read for records.
                    super.putInfo(info);
                    if (infos != null) {
                        infos.put(info.getId(), info);
                    }
                }
            } finally {
                cursor.close();
            }
            cursor = db.query(TABLE_CHUNKS, new String[]{"id", "data"}, null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    List<DownloadChunk> list = unmarshallChunks(cursor.getBlob(1));
                    // super is used so loading fills memory only; this class's saveChunks would
                    // write each row straight back into the table being read.
                    super.saveChunks(id, list);
                    if (chunks != null) {
                        chunks.put(id, list);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // Called even when there is no database, in which case the maps are left untouched.
        if (completion != null) {
            completion.onComplete();
        }
    }

    // ------------------------------------------------------------------ writes

    @Override
    public boolean saveInfo(DownloadInfo info) {
        // Memory first, then the row; the row is written whatever super returned, and the caller
        // gets the superclass's result.
        boolean ok = super.saveInfo(info);
        writeInfo(info);
        return ok;
    }

    @Override
    public DownloadInfo createInfo(int id, long totalBytes, String eTag, String name) {
        return written(super.createInfo(id, totalBytes, eTag, name));
    }

    @Override
    public DownloadInfo setTotalBytes(int id, long totalBytes) {
        return written(super.setTotalBytes(id, totalBytes));
    }

    @Override
    public DownloadInfo updateDownloadedBytes(int id, long curBytes) {
        return written(super.updateDownloadedBytes(id, curBytes));
    }

    @Override
    public DownloadInfo updateOffset(int id, long curBytes) {
        return written(super.updateOffset(id, curBytes));
    }

    @Override
    public DownloadInfo updateLength(int id, long curBytes) {
        return written(super.updateLength(id, curBytes));
    }

    @Override
    public DownloadInfo reloadInfo(int id) {
        return written(super.reloadInfo(id));
    }

    @Override
    public DownloadInfo refreshInfo(int id) {
        return written(super.refreshInfo(id));
    }

    @Override
    public DownloadInfo removeInfo(int id) {
        return written(super.removeInfo(id));
    }

    @Override
    public DownloadInfo getInfoByIndex(int id, int chunkCount) {
        return written(super.getInfoByIndex(id, chunkCount));
    }

    @Override
    public boolean deleteInfo(int id) {
        // Removes the in-memory entry and the record row; the chunk row is left to the chunk
        // methods.
        super.deleteInfo(id);
        SQLiteDatabase db = db();
        if (db != null) {
            db.delete(TABLE_INFO, "id = ?", new String[]{String.valueOf(id)});
        }
        return true;
    }

    @Override
    public void saveChunk(DownloadChunk chunk) {
        super.saveChunk(chunk);
        if (chunk != null) {
            // The chunk's own download id picks the row, and that download's whole list is
            // rewritten, not just this chunk.
            writeChunks(chunk.getDownloadIdValue());
        }
    }

    @Override
    public void setChunkProgress(int id, int index, long offset) {
        super.setChunkProgress(id, index, offset);
        // Each progress step marshals and rewrites the download's full chunk list.
        writeChunks(id);
    }

    @Override
    public void setChunkRange(int id, int index, int subIndex, long offset) {
        super.setChunkRange(id, index, subIndex, offset);
        writeChunks(id);
    }

    @Override
    public void setChunkStatus(int id, int index, int subIndex, int status) {
        super.setChunkStatus(id, index, subIndex, status);
        writeChunks(id);
    }

    @Override
    public void saveChunks(int id, List<DownloadChunk> chunks) {
        super.saveChunks(id, chunks);
        writeChunks(id);
    }

    @Override
    public void removeChunks(int id) {
        super.removeChunks(id);
        writeChunks(id);
    }

    @Override
    public boolean deleteChunks(int id) {
        super.deleteChunks(id);
        writeChunks(id);
        return true;
    }

    @Override
    public void clearAll() {
        super.clearAll();
        SQLiteDatabase db = db();
        if (db != null) {
            // Both tables are emptied but kept, so later writes need no re-creation.
            db.delete(TABLE_INFO, null, null);
            db.delete(TABLE_CHUNKS, null, null);
        }
    }
}
