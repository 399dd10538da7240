/*
 * Opens and versions the SQLite database that CacheEntryStore reads and writes. onCreate runs one
 * statement that builds the schema for a fresh install. onUpgrade runs when a stored database is
 * older than DATABASE_VERSION and picks its statements by the old version.
 */
package com.bykv.vk.openvk.component.video.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.decrypt_string;

/*
  Database Helper class creates databases and maintains databases scheme.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME =
            decrypt_string.decrypt(new int[]{60941, 121, 121, 82, 98, 125, 104, 99, 82, 126, 105, 102, 82, 123, 100, 105, 104, 98, 35, 105, 111});
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, with the stored version as oldVersion,
     * the next time the database is opened.
     */
    private static final int DATABASE_VERSION = 3;


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                decrypt_string.decrypt(new int[]{19972, 71, 86, 65, 69, 80, 65, 36, 80, 69, 70, 72, 65, 36, 77, 66, 36, 74, 75, 80, 36, 65, 92, 77, 87, 80, 87, 36, 114, 109, 96, 97, 107, 91, 108, 112, 112, 116, 91, 108, 97, 101, 96, 97, 118, 91, 112, 44, 91, 109, 96, 36, 77, 74, 80, 65, 67, 65, 86, 36, 84, 86, 77, 73, 69, 86, 93, 36, 79, 65, 93, 36, 69, 81, 80, 75, 77, 74, 71, 86, 65, 73, 65, 74, 80, 40, 111, 97, 125, 36, 80, 65, 92, 80, 40, 105, 109, 105, 97, 36, 80, 65, 92, 80, 40, 103, 107, 106, 112, 97, 106, 112, 72, 97, 106, 99, 112, 108, 36, 77, 74, 80, 65, 67, 65, 86, 40, 98, 104, 101, 99, 36, 77, 74, 80, 65, 67, 65, 86, 40, 97, 124, 112, 118, 101, 36, 80, 65, 92, 80, 45}));
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String dropSql = decrypt_string.decrypt(new int[]{58513, 208, 221, 197, 212, 195, 177, 197, 208, 211, 221, 212, 177, 231, 248, 245, 244, 254, 206, 249, 229, 229, 225, 206, 249, 244, 240, 245, 244, 227, 206, 229, 177, 208, 213, 213, 177, 210, 222, 221, 196, 220, 223, 177, 244, 233, 229, 227, 240, 177, 197, 212, 201, 197, 177, 213, 212, 215, 208, 196, 221, 197, 177, 182, 182});
        // Each old version gets its own upgrade statements
        if (oldVersion == 1) {
            // Version 1 runs this statement and then dropSql, so it takes one step more than
            // version 2.
            db.execSQL(decrypt_string.decrypt(new int[]{41154, 131, 142, 150, 135, 144, 226, 150, 131, 128, 142, 135, 226, 180, 171, 166, 167, 173, 157, 170, 182, 182, 178, 157, 170, 167, 163, 166, 167, 176, 157, 182, 226, 131, 134, 134, 226, 129, 141, 142, 151, 143, 140, 226, 164, 174, 163, 165, 226, 139, 140, 150, 135, 133, 135, 144, 226, 134, 135, 132, 131, 151, 142, 150, 226, 242}));
            db.execSQL(dropSql);
        } else if (oldVersion == 2) {
            // A database at version 2 opened with version 3 runs only dropSql and does not call
            // onCreate.
            db.execSQL(dropSql);
        } else {
            // Any other old version runs this statement and then rebuilds the schema through
            // onCreate.
            db.execSQL(decrypt_string.decrypt(new int[]{1330, 118, 96, 125, 98, 18, 102, 115, 112, 126, 119, 18, 123, 116, 18, 119, 106, 123, 97, 102, 97, 18, 68, 91, 86, 87, 93, 109, 90, 70, 70, 66, 109, 90, 87, 83, 86, 87, 64, 109, 70}));
            onCreate(db);
        }
    }
}
