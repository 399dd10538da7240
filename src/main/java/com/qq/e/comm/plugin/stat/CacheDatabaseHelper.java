/*
 * Keeps one process-wide SQLite helper that owns a fixed map of CacheTable objects, each built
 * with a factory that turns a code and key into a CacheRecord. SQLiteOpenHelper drives the schema:
 * onCreate builds every registered table, while a version change in either direction drops all
 * tables and then recreates them, so stored rows do not survive a version change. Callers obtain
 * the helper through getInstance, call initTables so each table opens against it, and then reach
 * individual tables through the two lookup methods.
 */
package com.qq.e.comm.plugin.stat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.database.DatabaseContext;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The tables map is filled only in the constructor and is read afterwards, so the set of tables is
 * fixed for the life of the singleton.
 */
class CacheDatabaseHelper extends SQLiteOpenHelper {
    private Map<String, CacheTable> tables;
    private static volatile CacheDatabaseHelper instance;

    private CacheDatabaseHelper(Context context) {
        // Version 2 is the schema version that SQLiteOpenHelper compares with the stored one. Any
        // difference routes to onUpgrade or onDowngrade, and both discard and rebuild the tables.
        super(new DatabaseContext(context), decrypt_string.decrypt(new int[]{20906, 205, 206, 222, 245, 217, 222, 203, 222, 132, 206, 200}), null, 2);
        tables = new HashMap<String, CacheTable>(5);
        // Both tables share the CacheTable type and differ only in the factory that creates their
        // records: this one delegates to EntryFactory and the second one to RecordFactory.
        CacheTable.TableFactory<CacheRecord> entryFactory = new CacheTable.TableFactory<CacheRecord>() {
            @Override
            public CacheRecord create(int code, String key) {
                return EntryFactory.createEntry(code, key);
            }
        };
        String ceTable = decrypt_string.decrypt(new int[]{22982, 163, 176, 163, 168, 178});
        tables.put(ceTable, new CacheTable(ceTable, entryFactory));

        CacheTable.TableFactory<CacheRecord> recordFactory = new CacheTable.TableFactory<CacheRecord>() {
            @Override
            public CacheRecord create(int code, String key) {
                return RecordFactory.createRecord(code, key);
            }
        };
        String cacheTable = decrypt_string.decrypt(new int[]{43591, 55, 34, 53, 33, 40, 53, 42, 38, 41, 36, 34});
        tables.put(cacheTable, new CacheTable(cacheTable, recordFactory));
    }

    /**
     * Uses double-checked locking on a volatile field, so only one instance is built. The context
     * passed on the first call is the one the helper keeps, and the argument is ignored on every
     * later call.
     */
    public static CacheDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheDatabaseHelper.class) {
                if (instance == null) {
                    instance = new CacheDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null database is logged and skipped. Creating all tables inside one transaction means a
     * failure partway rolls back every table created so far. The failure is logged rather than
     * thrown, so onCreate still returns normally.
     */
    private void createTables(SQLiteDatabase db) {
        if (db == null) {
            Logger.logDebug(decrypt_string.decrypt(new int[]{7579, 213, 244, 187, 232, 239, 250, 239, 187, 255, 249, 186}));
            return;
        }
        try {
            db.beginTransaction();
            Collection<CacheTable> values = tables.values();
            for (CacheTable t : values) {
                t.createTable(db);
            }
            db.setTransactionSuccessful();
            Logger.logArgs(decrypt_string.decrypt(new int[]{10606, 45, 28, 11, 15, 26, 11, 78, 29, 26, 15, 26, 78, 10, 12,
                    78, 29, 27, 13, 13, 11, 29, 29}));
        } catch (Throwable throwable) {
            Logger.logException(decrypt_string.decrypt(new int[]{41285, 6, 55, 32, 36, 49, 32, 101, 54, 49, 36, 49, 101, 49,
                    36, 39, 41, 32, 101, 35, 36, 44, 41, 32, 33, 100}), throwable);
        } finally {
            db.endTransaction();
        }
    }
    /**
     * Drops every table in its own transaction, separate from the create that follows. If the drop
     * fails and rolls back, createTables still runs against the old tables.
     */
    private void rebuildTables(SQLiteDatabase db) {
        if (db == null) {
            Logger.logDebug(decrypt_string.decrypt(new int[]{25954, 44, 13, 66, 17, 22, 3, 22, 66, 6, 0, 67}));
            return;
        }
        try {
            db.beginTransaction();
            Collection<CacheTable> values = tables.values();
            for (CacheTable t : values) {
                t.dropTable(db);
            }
            db.setTransactionSuccessful();
            Logger.logArgs(decrypt_string.decrypt(new int[]{7880, 140, 186, 167, 184, 232, 187, 188, 169, 188, 232, 172, 170,
                    232, 187, 189, 171, 171, 173, 187, 187}));
        } catch (Throwable throwable) {
            Logger.logException(decrypt_string.decrypt(new int[]{60431, 75, 125, 96, 127, 47, 124, 123, 110, 123, 47, 123,
                    110, 109, 99, 106, 47, 105, 110, 102, 99, 106, 107, 46}), throwable);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Looks up a table by name. HashMap.get returns null if no table was registered under that
     * name, so callers should expect a possible null.
     */
    CacheTable getFirstTable() {
        return tables.get(decrypt_string.decrypt(new int[]{16911, 106, 121, 106, 97, 123}));
    }

    CacheTable getSecondTable() {
        return tables.get(decrypt_string.decrypt(new int[]{13270, 166, 179, 164, 176, 185, 164, 187, 183, 184, 181, 179}));
    }

    /**
     * Must run before the tables are used. Each table receives this helper so it can open its own
     * database handle.
     */
    public void initTables() {
        for (CacheTable sp : tables.values()) {
            sp.open(this);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Downgrade and upgrade share the same destructive path: drop everything, then recreate empty
     * tables.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        rebuildTables(db);
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        rebuildTables(db);
        createTables(db);
    }
}
