/*
 * Base class for a SQLite table filled from records of type T. Each subclass supplies the table
 * name, a map from column name to column type, and a conversion from a record to ContentValues.
 * createTable builds a create statement from the name, a fixed fragment and each column with its
 * type, then runs it. insert writes one converted record. Both paths log their errors and do not
 * throw.
 */
package com.ralnevan.insight.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.CrashLogger;
import com.ralnevan.insight.runtime.ErrorReporter;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;

public abstract class BaseTable<T> {

    private String reserved = decrypt_string.decrypt(new int[]{14647, 104, 94, 83});
    protected final String tableName;

    protected BaseTable(String tableName) {
        this.tableName = tableName;
    }

    protected abstract ContentValues toContentValues(T t);
    protected abstract HashMap<String, String> getColumns();

    /**
     * Columns appear in HashMap iteration order, not the order getColumns adds them. Each pair is
     * followed by a one-character separator, and the delete after the loop removes the one after
     * the last column. With an empty map, that delete would instead remove the last character of
     * the fixed fragment.
     */
    public final void createTable(SQLiteDatabase sqLiteDatabase) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{63490, 65, 80, 71, 67, 86, 71, 34, 86, 67, 64, 78, 71, 34}));
            sb.append(tableName);
            sb.append(decrypt_string.decrypt(new int[]{16650, 42, 34, 85, 99, 110, 42, 67, 68, 94, 79, 77, 79, 88, 42, 90, 88, 67, 71, 75, 88, 83, 42, 65, 79, 83, 42, 75, 95, 94, 69, 67, 68, 73, 88, 79, 71, 79, 68, 94, 38, 42}));

            HashMap<String, String> columns  = getColumns();
            Iterator<String> itt = columns.keySet().iterator();
            while (itt.hasNext()) {
                String key  = itt.next();

                sb.append(key);
                sb.append(decrypt_string.decrypt(new int[]{44866, 98}));
                sb.append(columns.get(key));
                sb.append(decrypt_string.decrypt(new int[]{25652, 24}));
            }

            // drop the trailing separator after the last column
            sb.delete(sb.length() - 1, sb.length());
            sb.append(decrypt_string.decrypt(new int[]{9355, 162}));
            sqLiteDatabase.execSQL(sb.toString());
        } catch (Throwable t) {
            // Any failure, including SQL errors, stops here after CrashLogger and ErrorReporter
            // are told. A caller such as onCreate sees no exception.
            CrashLogger.onError();
            ErrorReporter.report(t, decrypt_string.decrypt(new int[]{17478, 8, 22, 18, 14, 25, 5, 7, 18, 5, 14}));
        }
    }

    /**
     * A null database or a null record makes this do nothing. Exceptions from the insert are
     * logged through IoUtils and not rethrown. EventTable overrides this method to add its own
     * check first.
     */
    public void insert(SQLiteDatabase sqLiteDatabase, T t) {
        if (sqLiteDatabase != null && t != null) {
            try {
                sqLiteDatabase.insert(tableName, null, this.toContentValues(t));
            } catch (Throwable e) {
                IoUtils.logThrowable(e);
            }
        }
    }
}
