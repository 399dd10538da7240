/*
 * Opens the SQLite database behind the download records and creates its one table. Table, column
 * and statement texts are kept as int arrays and are turned into strings by decrypt_string.decrypt
 * at run time. DownloadRecordStore builds this helper and asks it for a writable database, which
 * calls onCreate the first time the database is opened. COLUMNS is the projection for its queries.
 */
package com.ss.android.downloadlib.event;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.decrypt_string;

public class DownloadDbHelper extends SQLiteOpenHelper {

    /**
     * The four column names that DownloadRecordStore.hasRecord passes as its projection. That
     * method only counts the matching rows, so the order of these names is not relied on.
     */
    static final String[] COLUMNS = new String[]{
            decrypt_string.decrypt(new int[]{44058, 69, 115, 126}),
            decrypt_string.decrypt(new int[]{59017, 232, 237, 214, 224, 237}),
            decrypt_string.decrypt(new int[]{65054, 108, 123, 111, 65, 119, 122}),
            decrypt_string.decrypt(new int[]{58489, 13, 16, 20, 28})
    };

    /**
     * A null factory makes SQLiteOpenHelper use its default cursor factory. Version 1 means
     * onUpgrade runs only after this number is raised.
     */
    public DownloadDbHelper(Context context) {
        super(context, decrypt_string.decrypt(new int[]{
                14511, 204, 195, 198, 204, 196, 240, 202, 217, 202, 193, 219}), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate once, when the database has no schema yet.
        String sql = decrypt_string.decrypt(new int[]{
                59628, 175, 190, 169, 173, 184, 169, 204, 184, 173, 174, 160, 169, 204, 165, 170, 204,
                162, 163, 184, 204, 169, 180, 165, 191, 184, 191, 204, 143, 128, 133, 143, 135, 179,
                137, 154, 137, 130, 152, 196, 179, 133, 136, 204, 165, 162, 184, 169, 171, 169, 190,
                204, 188, 190, 165, 161, 173, 190, 181, 204, 167, 169, 181, 204, 173, 185, 184, 163,
                165, 162, 175, 190, 169, 161, 169, 162, 184, 192, 141, 136, 179, 133, 136, 204, 165,
                162, 184, 169, 171, 169, 190, 192, 158, 137, 157, 179, 133, 136, 204, 184, 169, 180,
                184, 192, 152, 133, 129, 137, 204, 165, 162, 184, 169, 171, 169, 190, 197
        });
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs one stored statement and then calls onCreate, so the schema is built again for the
        // new version.
        db.execSQL(decrypt_string.decrypt(new int[]{
                44159, 59, 45, 48, 47, 95, 43, 62, 61, 51, 58, 95, 54, 57, 95, 58, 39, 54, 44, 43,
                44, 95, 28, 19, 22, 28, 20, 32, 26, 9, 26, 17, 11
        }));
        onCreate(db);
    }
}
