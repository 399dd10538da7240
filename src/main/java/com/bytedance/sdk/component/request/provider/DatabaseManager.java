/*
 * Provides one process-wide database helper whose inner accessor runs inserts, updates, deletes,
 * raw SQL and queries against the SQLiteDatabase that each CacheConfig's tables supply. Each
 * operation first resolves that database through openDatabase, and when none is open it returns a
 * neutral value (0, -1, no action or an empty cursor) instead of failing. Errors are printed and
 * swallowed unless the database reports an active transaction, in which case they propagate to the
 * caller. The batch insert encodes each item's JSON with the config's metadata before storing it
 * with a timestamp and fixed integer columns.
 */
package com.bytedance.sdk.component.request.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bytedance.sdk.component.cache.log.CacheLog;
import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONObject;

class DatabaseManager {
    private static volatile DatabaseManager sInstance;
    private DbAccessor accessor;
    private Context context;

    /**
     * Double-checked locking on the volatile field builds the instance once; a context passed on
     * later calls is ignored.
     */
    public static DatabaseManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DatabaseManager.class) {
                if (sInstance == null) {
                    sInstance = new DatabaseManager(context);
                }
            }
        }
        return sInstance;
    }

    private DatabaseManager(Context context) {
        try {
            // The application context is stored, so the singleton keeps no reference to a
            // shorter-lived context passed in. If anything here throws, the error is dropped and
            // getAccessor returns null.
            this.context = context.getApplicationContext();
            if (accessor == null) {
                accessor = new DbAccessor();
            }
        } catch (Throwable th) {
        }
    }

    private Context getContext() {
        return this.context;
    }

    public DbAccessor getAccessor() {
        return this.accessor;
    }

    public class DbAccessor {
        public DbAccessor() {
        }

        /**
         * Returns the config's database only when it is non-null and open, otherwise null, which
         * every caller treats as "skip the operation". A failure becomes null unless a database
         * was obtained and is mid-transaction, in which case it is rethrown.
         */
        private SQLiteDatabase openDatabase(CacheConfig cacheConfig) {
            SQLiteDatabase database = null;
            try {
                database = cacheConfig.getTables().getDatabase(cacheConfig.getContext());
                if (database != null && database.isOpen()) {
                    database.setLockingEnabled(false);
                    CacheLog.debug(decrypt_string.decrypt(new int[]{15495, 170, 170, 170, 170, 170, 170, 170, 170, 170, 170, 170, 170, 170, 170, 170, 228, 232, 233, 225, 238, 224, 202, 230, 233, 230, 224, 226, 245, 169, 224, 226, 243, 195, 229, 196, 230, 235, 235, 229, 230, 228, 236, 175, 174, 169, 224, 226, 243, 195, 230, 243, 230, 229, 230, 244, 226, 167, 167, 212, 210, 196, 196, 194, 212, 212, 170, 170, 170, 170, 170, 170, 170, 170, 170, 170, 170, 170}), cacheConfig);
                } else {
                    database = null;
                }
                return database;
            } catch (Throwable e) {
                e.printStackTrace();
                if (database != null && database.inTransaction()) {
                    throw e;
                }
                database = null;
            }
            return database;
        }

        // Inserts all items with a non-empty encoded payload in one transaction.
        public void insert(CacheConfig cacheConfig, String table, String nullColumnHack, List<CacheItem> list) {
            // The accessor's monitor serializes batch inserts against each other only; the
            // single-row methods below take no lock.
            synchronized (this) {
                SQLiteDatabase openDatabase = null;
                try {
                    openDatabase = openDatabase(cacheConfig);
                    if (openDatabase == null) {
                        return;
                    }
                    // All rows go in one transaction, so either every encoded item is committed
                    // together or, on an exception before setTransactionSuccessful, none is.
                    openDatabase.beginTransaction();
                    // One ContentValues is reused and cleared after each item with JSON, so no
                    // column from one row carries into the next.
                    ContentValues contentValues = new ContentValues();
                    for (int i = 0; i < list.size(); i++) {
                        CacheItem cacheItem = list.get(i);
                        // Null items and items without JSON are skipped without touching the
                        // values.
                        JSONObject json = cacheItem == null ? null : cacheItem.getJson();
                        if (json != null) {
                            contentValues.put(decrypt_string.decrypt(new int[]{51660, 165, 168}), cacheItem.getKey());
                            String encoded = cacheConfig.getMetadata().encrypt(json.toString());
                            // An item whose encoding is empty is not stored; for example, a list
                            // of three where one encodes to empty inserts two rows.
                            if (!TextUtils.isEmpty(encoded)) {
                                contentValues.put(decrypt_string.decrypt(new int[]{62770, 68, 83, 94, 71, 87}), encoded);
                                contentValues.put(decrypt_string.decrypt(new int[]{47645, 122, 120, 115, 66, 105, 116, 112, 120}), Long.valueOf(System.currentTimeMillis()));
                                contentValues.put(decrypt_string.decrypt(new int[]{29723, 105, 126, 111, 105, 98}), Integer.valueOf(0));
                                contentValues.put(decrypt_string.decrypt(new int[]{43662, 235, 224, 237, 252, 247, 254, 250}), Integer.valueOf(1));
                                openDatabase.insert(table, nullColumnHack, contentValues);
                            }
                            contentValues.clear();
                        }
                    }
                    openDatabase.setTransactionSuccessful();
                    // The logged count is list.size(), which includes skipped items.
                    CacheLog.info(decrypt_string.decrypt(new int[]{63019, 111, 105, 99, 78, 71, 91, 78, 89}), table + decrypt_string.decrypt(new int[]{35827, 211, 154, 157, 128, 150, 129, 135, 211, 159, 154, 128, 135, 211, 128, 154, 137, 150, 206}) + list.size(), cacheConfig);
                } catch (Exception e) {
                    CacheLog.info(decrypt_string.decrypt(new int[]{42469, 161, 167, 173, 128, 137, 149, 128, 151}), table + decrypt_string.decrypt(new int[]{26762, 170, 227, 228, 249, 239, 248, 254, 170, 230, 227, 249, 254, 170, 239, 248, 248, 229, 248, 183}) + list.size(), cacheConfig);
                    e.printStackTrace();
                    // The exception propagates only when the database reports an open transaction;
                    // in either case the finally block still ends the transaction.
                    if (isInTransaction(cacheConfig)) {
                        throw e;
                    }
                } finally {
                    // endTransaction commits only if setTransactionSuccessful ran, otherwise it
                    // rolls back; the null check covers the early return when no database was
                    // available.
                    if (openDatabase != null) {
                        openDatabase.endTransaction();
                    }
                }
            }
        }

        /**
         * Returns the number of rows removed, or 0 when no database is open or the delete fails
         * outside a transaction.
         */
        public int delete(CacheConfig cacheConfig, String table, String whereClause, String[] whereArgs) {
            int delete;
            try {
                SQLiteDatabase openDatabase = openDatabase(cacheConfig);
                if (openDatabase != null) {
                    delete = openDatabase.delete(table, whereClause, whereArgs);
                } else {
                    delete = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (isInTransaction(cacheConfig)) {
                    throw e;
                }
                delete = 0;
            }
            return delete;
        }

        /**
         * Returns the number of rows changed, or 0 when no database is open or the update fails
         * outside a transaction.
         */
        public int update(CacheConfig cacheConfig, String table, ContentValues contentValues, String whereClause, String[] whereArgs) {
            int update;
            try {
                SQLiteDatabase openDatabase = openDatabase(cacheConfig);
                if (openDatabase != null) {
                    update = openDatabase.update(table, contentValues, whereClause, whereArgs);
                } else {
                    update = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (isInTransaction(cacheConfig)) {
                    throw e;
                }
                update = 0;
            }
            return update;
        }

        /**
         * Returns the new row id, or -1, the value SQLiteDatabase.insert itself uses for failure,
         * when no database is open or the insert fails outside a transaction.
         */
        public long insert(CacheConfig cacheConfig, String table, String nullColumnHack, ContentValues contentValues) {
            long insert;
            try {
                SQLiteDatabase openDatabase = openDatabase(cacheConfig);
                if (openDatabase != null) {
                    insert = openDatabase.insert(table, nullColumnHack, contentValues);
                } else {
                    insert = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (isInTransaction(cacheConfig)) {
                    throw e;
                }
                insert = -1;
            }
            return insert;
        }

        /**
         * Does nothing when no database is open; any failure, including runtime errors, is dropped
         * unless a transaction is active.
         */
        public void execSql(CacheConfig cacheConfig, String sql) throws SQLException {
            try {
                SQLiteDatabase openDatabase = openDatabase(cacheConfig);
                if (openDatabase != null) {
                    openDatabase.execSQL(sql);
                }
            } catch (Throwable th) {
                if (isInTransaction(cacheConfig)) {
                    throw th;
                }
            }
        }

        /**
         * Unless the error is rethrown, callers get a non-null cursor they can iterate and close:
         * the real query result, or an EmptyCursor when no database is open or the query fails.
         */
        public Cursor query(CacheConfig cacheConfig, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
            Cursor emptyCursor = new EmptyCursor();
            try {
                SQLiteDatabase openDatabase = openDatabase(cacheConfig);
                if (openDatabase != null) {
                    return openDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
                }
                return emptyCursor;
            } catch (Throwable th) {
                th.printStackTrace();
                Cursor failureCursor = new EmptyCursor();
                if (isInTransaction(cacheConfig)) {
                    throw th;
                }
                return failureCursor;
            }
        }

        /**
         * Resolves the database again through openDatabase and reports its transaction state;
         * false when none is available.
         */
        private boolean isInTransaction(CacheConfig cacheConfig) {
            SQLiteDatabase openDatabase = openDatabase(cacheConfig);
            return openDatabase != null && openDatabase.inTransaction();
        }
    }

    // Cursor without rows, returned when the database is unavailable.
    private class EmptyCursor extends AbstractCursor {
        @Override
        public String[] getColumnNames() {
            // With no column names, getColumnIndex finds nothing and returns -1.
            return new String[0];
        }

        @Override
        public int getCount() {
            // A count of 0 makes moveToFirst and moveToNext return false, so read loops end at
            // once.
            return 0;
        }

        @Override
        public double getDouble(int i) {
            return 0.0d;
        }

        @Override
        public float getFloat(int i) {
            return 0.0f;
        }

        @Override
        public int getInt(int i) {
            return 0;
        }

        @Override
        public long getLong(int i) {
            return 0;
        }

        @Override
        public short getShort(int i) {
            return 0;
        }

        @Override
        public String getString(int i) {
            return null;
        }

        @Override
        public boolean isNull(int i) {
            // Every column reads as null, consistent with getString returning null.
            return true;
        }

        private EmptyCursor() {
        }
    }
}
