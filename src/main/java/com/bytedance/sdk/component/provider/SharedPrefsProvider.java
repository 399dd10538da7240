/*
 * Exposes SharedPrefsHelper through ContentProvider-style methods that take a Uri. Each method
 * splits the Uri path on a fixed separator: element 2 selects an operation or a type name, element
 * 3 is the key, and a query parameter names the preference file. query lists a whole file as rows
 * of key, type name and value; getType answers either a contains check or a single value read as
 * text. insert and update write one value from ContentValues, and delete clears a file or removes
 * one key. The context comes from setContext, or AppContext.getContext() when none was set.
 */
package com.bytedance.sdk.component.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import java.util.Map;
import java.util.Set;

/**
 * 如果没有初始化就使用，则使用AppContext.getContext()来得到。
 * 如果需要使用自己的不同的context，则需要调用setContext()来设置。
 */
public class SharedPrefsProvider {
    /**
     * Stays null until setContext is called; getContext then uses AppContext.
     */
    private Context context;

    public void init() {
    }

    public String getName() {
        return decrypt_string.decrypt(new int[]{14460, 8, 35, 15, 12});
    }


    /**
     * 如果在Application中没有初始化过的话，可以使用这个方法来设置不同的context。默认使用AppContext.getContext().
     *
     * @param context {@link Context}
     */
    public void setContext(Context context) {
        this.context = context;
    }

    private Context getContext() {
        return context == null ? AppContext.getContext() : context;
    }

    /**
     * Element 2 must exist; a shorter path throws ArrayIndexOutOfBoundsException.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] paths = uri.getPath().split(decrypt_string.decrypt(new int[]{36632, 55}));
        String tableName = paths[2];
        // Only this one table name builds a cursor; any other name, or a null map, gives null.
        if (tableName.equals(decrypt_string.decrypt(new int[]{9372, 251, 249, 232, 195, 253, 240, 240}))) {
            String fileName = uri.getQueryParameter(decrypt_string.decrypt(new int[]{35240, 219, 216, 247, 206, 193, 196, 205, 247, 198, 201, 197, 205}));
            Map<String, ?> contentValues = SharedPrefsHelper.getAllValues(getContext(), fileName);
            if (contentValues != null) {
                // Three columns, whose order matches row[0] key, row[1] type name and row[2]
                // value.
                MatrixCursor cursor = new MatrixCursor(new String[]{decrypt_string.decrypt(new int[]{27349, 182, 160, 167, 166, 186, 167, 138, 187, 180, 184, 176}), decrypt_string.decrypt(new int[]{46136, 91, 77, 74, 75, 87, 74, 103, 76, 65, 72, 93}), decrypt_string.decrypt(new int[]{196, 167, 177, 182, 183, 171, 182, 155, 178, 165, 168, 177, 161})});
                Set<String> keys = contentValues.keySet();
                for (String key : keys) {
                    Object[] row = new Object[3];
                    row[0] = key;
                    // The value is read first so that the type column follows its runtime class; a
                    // value of any type other than the five checked, such as a string set, leaves
                    // row[1] null.
                    row[2] = contentValues.get(key);
                    if (row[2] instanceof Boolean) {
                        row[1] = decrypt_string.decrypt(new int[]{13939, 17, 28, 28, 31, 22, 18, 29});
                    } else if (row[2] instanceof String) {
                        row[1] = decrypt_string.decrypt(new int[]{4320, 147, 148, 146, 137, 142, 135});
                    } else if (row[2] instanceof Integer) {
                        row[1] = decrypt_string.decrypt(new int[]{30383, 198, 193, 219});
                    } else if (row[2] instanceof Long) {
                        row[1] = decrypt_string.decrypt(new int[]{40862, 242, 241, 240, 249});
                    } else if (row[2] instanceof Float) {
                        row[1] = decrypt_string.decrypt(new int[]{42859, 13, 7, 4, 10, 31});
                    }
                    cursor.addRow(row);
                }
                return cursor;
            }
        }

        return null;
    }

    /**
     * Needs both element 2 and element 3. For one table name it returns the contains result as
     * text plus a fixed suffix, using AppContext.getContext() even if setContext was called;
     * otherwise element 2 is passed to getValue as the type name and a fixed prefix is added.
     */
    public String getType(Uri uri) {
        String[] paths = uri.getPath().split(decrypt_string.decrypt(new int[]{24480, 143}));
        String tableName = paths[2];
        String key = paths[3];
        if (tableName.equals(decrypt_string.decrypt(new int[]{56057, 154, 150, 151, 141, 152, 144, 151}))) {
            return SharedPrefsHelper.contains(AppContext.getContext(), uri.getQueryParameter(decrypt_string.decrypt(new int[]{12491, 184, 187, 148, 173, 162, 167, 174, 148, 165, 170, 166, 174})), key) + decrypt_string.decrypt(new int[]{58012});
        }
        return decrypt_string.decrypt(new int[]{58012}) + SharedPrefsHelper.getValue(getContext(), uri.getQueryParameter(decrypt_string.decrypt(new int[]{12491, 184, 187, 148, 173, 162, 167, 174, 148, 165, 170, 166, 174})), key, tableName);
    }

    /**
     * The key comes from path element 3 and the value from one fixed ContentValues entry; a
     * missing value writes nothing. The result is null on every path.
     */
    public Uri insert(Uri uri, ContentValues values) {
        if (values == null) {
            return null;
        }
        String[] paths = uri.getPath().split(decrypt_string.decrypt(new int[]{19773, 18}));
        String tableName = paths[2];
        String key = paths[3];
        Object object = values.get(decrypt_string.decrypt(new int[]{64251, 141, 154, 151, 142, 158}));
        if (object != null) {
            SharedPrefsHelper.putValue(getContext(), uri.getQueryParameter(decrypt_string.decrypt(new int[]{4399, 92, 95, 112, 73, 70, 67, 74, 112, 65, 78, 66, 74})), key, object);
        }
        return null;
    }

    /**
     * For one table name the whole file is cleared and element 3 is not needed; otherwise the key
     * is removed only if contains finds it. The result is 0 on every path.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] paths = uri.getPath().split(decrypt_string.decrypt(new int[]{39818, 165}));
        String tableName = paths[2];
        if (tableName.equals(decrypt_string.decrypt(new int[]{36200, 11, 4, 13, 9, 6}))) {
            SharedPrefsHelper.clearPrefs(getContext(), uri.getQueryParameter(decrypt_string.decrypt(new int[]{27423, 108, 111, 64, 121, 118, 115, 122, 64, 113, 126, 114, 122})));
            return 0;
        }
        String key = paths[3];
        if (SharedPrefsHelper.contains(getContext(), uri.getQueryParameter(decrypt_string.decrypt(new int[]{27423, 108, 111, 64, 121, 118, 115, 122, 64, 113, 126, 114, 122})), key)) {
            SharedPrefsHelper.removeValue(getContext(), uri.getQueryParameter(decrypt_string.decrypt(new int[]{27423, 108, 111, 64, 121, 118, 115, 122, 64, 113, 126, 114, 122})), key);
        }
        return 0;
    }

    /**
     * Works the same as insert, so updating a key that is not stored creates it; the result is
     * always 0.
     */
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values == null) {
            return 0;
        }
        insert(uri, values);
        return 0;
    }
}
