/*
 * Provides one shared, lazily opened writable SQLite database, along with the table, key, value
 * and primary-key strings that DatabaseHelper reads when it creates its tables. getDatabase opens
 * the database on first use through DatabaseHelper, passing this object as the configuration, and
 * later calls return the same handle.
 */
package com.bytedance.sdk.component.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bytedance.sdk.component.cache.api.EventDatabase;
import com.common.decrypt_string;

public class CacheDatabase implements EventDatabase {

    public static final CacheDatabase INSTANCE = new CacheDatabase();
    /**
     * Volatile so the unlocked null check in getDatabase sees a handle fully assigned by another
     * thread.
     */
    private volatile SQLiteDatabase database;


    @Override
    public SQLiteDatabase getDatabase(Context context) {
        if (database == null) {
            synchronized (this) {
                if (database == null) {
                    // Only the context of the first call that reaches here is used; later contexts
                    // are ignored once the handle is set.
                    database = new DatabaseHelper(context, this)
                            .getWritableDatabase();
                    Log.d(decrypt_string.decrypt(new int[] {21774,98,97,105,81,106,107,104,111,123,98,122}), decrypt_string.decrypt(new int[] {2067,62,62,62,62,62,62,62,62,62,62,62,62,62,62,62,87,81,51,80,65,86,82,71,86,51,51,64,70,80,80,86,64,64,62,62,62,62,62,62,62,62,62,62,62,62}));
                }
            }
        }
        return database;
    }

    @Override
    public String getTableName() {
        return decrypt_string.decrypt(new int[] {2773,185,186,178,166,161,180,161,166,183,180,161,182,189});
    }

    @Override
    public String getKeyName() {
        return decrypt_string.decrypt(new int[] {60516,5,0,1,18,1,10,16});
    }

    @Override
    public String getValueColumn() {
        return decrypt_string.decrypt(new int[] {18955,103,100,108,120,127,106,127,120});
    }

    /**
     * Returns null, as does getExtraColumn; createTables reads neither of them.
     */
    @Override
    public String getIndexName() {
        return null;
    }

    @Override
    public String getPrimaryKey() {
        return decrypt_string.decrypt(new int[] {35237,201,202,194,205,204,194,205,213,215,204,202,215,204,209,220});
    }

    @Override
    public String getExtraColumn() {
        return null;
    }

}
