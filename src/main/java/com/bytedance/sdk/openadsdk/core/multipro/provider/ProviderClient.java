/*
 * Static helpers that each run one table operation: every call looks up the database from
 * DatabaseProvider.instance with the given context, passes the arguments through in the same
 * order, and returns the database's own result unchanged, with no caching, checks or error
 * handling of its own.
 */
package com.bytedance.sdk.openadsdk.core.multipro.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bytedance.sdk.openadsdk.core.event.DatabaseProvider;

/**
 * Table access for the SDK's stores. Callers show only SQLite's own calls, so each one is handed
 * on to the SDK database (DatabaseProvider).
 */
public class ProviderClient {

    public static Cursor query(Context context, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        // The database is looked up again on every call, so callers never hold it; the returned
        // Cursor is the caller's to close.
        return DatabaseProvider.instance.getDatabase(context).query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public static long insert(Context context, String table, ContentValues values) {
        // Only the table and values come from the caller; the second argument is always null.
        return DatabaseProvider.instance.getDatabase(context).insert(table, null, values);
    }

    public static int update(Context context, String table, ContentValues values, String where, String[] whereArgs) {
        return DatabaseProvider.instance.getDatabase(context).update(table, values, where, whereArgs);
    }

    public static int delete(Context context, String table, String where, String[] whereArgs) {
        return DatabaseProvider.instance.getDatabase(context).delete(table, where, whereArgs);
    }
}
