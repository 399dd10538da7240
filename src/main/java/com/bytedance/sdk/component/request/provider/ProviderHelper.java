/*
 * Static wrappers that send insert, delete, update, query and raw SQL calls to the accessor from
 * DatabaseManager.getInstance(context). Each method first rejects an empty table name, null values
 * or an empty URI string and returns a neutral result. It then catches any Throwable from the
 * accessor, logs it through CacheLog and returns that same neutral result: nothing, 0 or null.
 * Callers therefore never see an exception. The CacheConfig is passed on to both the accessor and
 * the log.
 */
package com.bytedance.sdk.component.request.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.cache.log.CacheLog;
import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.common.decrypt_string;

import java.util.List;

public class ProviderHelper {

    /**
     * Single-row insert: null values or an empty table name make this a silent no-op, and a
     * failure is only logged.
     */
    public static void insert(Context c, String tableName, ContentValues value, CacheConfig logger) {

        if (value == null || TextUtils.isEmpty(tableName)) {
            return;
        }
        try {
            DatabaseManager.getInstance(c).getAccessor().insert(logger, tableName, null, value);
        } catch (Throwable t) {
            CacheLog.debug(decrypt_string.decrypt(new int[]{4266, 195, 196, 217, 207, 216, 222, 138, 195, 205, 196, 197, 216, 207}), logger);
        }
    }

    /**
     * Batch form: a non-null but empty list is not rejected here and still reaches the accessor.
     */
    public static void insert(Context c, String tableName, List<CacheItem> values, CacheConfig logger) {

        if (values == null || TextUtils.isEmpty(tableName)) {
            return;
        }
        try {
            DatabaseManager.getInstance(c).getAccessor().insert(logger, tableName, null, values);
        } catch (Throwable t) {
            CacheLog.debug(decrypt_string.decrypt(new int[]{7644, 181, 178, 175, 185, 174, 168, 252, 181, 187, 178, 179, 174, 185}), logger);
        }
    }

    /**
     * Returns the accessor's count of deleted rows, or 0 when the table name is empty or the
     * accessor throws. The selection and its arguments are passed on unchanged, including null.
     */
    public static int delete(Context c, String tableName, String selection, String[] selectionArgs, CacheConfig logger) {

        if (TextUtils.isEmpty(tableName)) {
            return 0;
        }

        final String message = decrypt_string.decrypt(new int[]{56638, 122, 124, 115, 75, 82, 74, 87, 107, 74, 87, 82, 77, 30, 30, 90, 91, 82, 91, 74, 91, 30, 77, 74, 95, 76, 74});
        try {
            // The message is logged before the delete runs, so it appears even when the delete
            // then fails.
            CacheLog.debug(message, logger);
            return DatabaseManager.getInstance(c).getAccessor().delete(logger, tableName, selection, selectionArgs);
        } catch (Throwable t) {
            CacheLog.debug(decrypt_string.decrypt(new int[]{27453, 89, 88, 81, 88, 73, 88, 29, 84, 90, 83, 82, 79, 88}), logger);
        }
        return 0;
    }


    /**
     * A result of 0 can mean that no row matched, that the input was rejected, or that the call
     * threw; callers cannot tell these apart.
     */
    public static int update(Context c, String tableName, ContentValues values, String selection, String[] selectionArgs, CacheConfig logger) {
        if (values == null || TextUtils.isEmpty(tableName)) {
            return 0;
        }
        try {
            return DatabaseManager.getInstance(c).getAccessor().update(logger, tableName, values, selection, selectionArgs);
        } catch (Throwable t) {
            CacheLog.debug(decrypt_string.decrypt(new int[]{27432, 93, 88, 76, 73, 92, 77, 8, 65, 79, 70, 71, 90, 77}), logger);
        }

        return 0;
    }


    /**
     * Returns null instead of a cursor for an empty table name or a failure, so callers must check
     * for null. Closing a returned cursor is left to the caller.
     */
    public static Cursor query(Context context, String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy,
                               String having, String sortOrder, CacheConfig logger) {

        if (TextUtils.isEmpty(tableName)) {
            return null;
        }

        Cursor result = null;
        try {
            result = DatabaseManager.getInstance(context).getAccessor().query(logger, tableName, columns, selection, selectionArgs, groupBy, having, sortOrder);
        } catch (Throwable e) {
            CacheLog.debug(decrypt_string.decrypt(new int[]{30550, 39, 35, 51, 36, 47, 118, 63, 49, 56, 57, 36, 51}), logger);
        }
        return result;
    }


    /**
     * Returns a status string instead of throwing. Empty input gets one fixed message, a failure
     * gets a fixed prefix plus the exception message, and success gets another fixed message.
     */
    public static String removeByUri(Context context, String uriString, CacheConfig logger) {

        String message = null;
        if (TextUtils.isEmpty(uriString)) {
            message = decrypt_string.decrypt(new int[]{42299, 72, 74, 87, 27, 82, 72, 27, 85, 78, 87, 87});
            return message;
        }
        try {
            // Uri.decode turns percent escapes back into characters, so the SQL can arrive
            // URI-encoded; for example "%20" becomes a space before execution.
            DatabaseManager.getInstance(context).getAccessor().execSql(logger, Uri.decode(uriString));


        } catch (Throwable e) {
            CacheLog.debug(decrypt_string.decrypt(new int[]{18224, 85, 72, 85, 83, 99, 97, 124, 16, 89, 87, 94, 95, 66, 85}), logger);
            message = decrypt_string.decrypt(new int[]{213, 176, 173, 176, 182, 245, 166, 164, 185, 245, 176, 173, 182, 176, 165, 161, 188, 186, 187, 239})
                    + e.getMessage();
            return message;
        }
        message = decrypt_string.decrypt(new int[]{5554, 215, 202, 215, 209, 225, 195, 222, 146, 221, 217});
        return message;
    }

}
