/*
 * Caches analytics events and other records in a local SQLite database and reads them back as
 * JSON. One shared instance, held in a static field, owns the connection. eventToValues flattens
 * each ReportEvent into column values for insertEvent to store, while insertRow, insertAll,
 * execute and deleteRows write generic rows or run statements. query runs raw SQL and turns each
 * cursor row into a JSONObject through cursorToJson, and clearExpired prunes three fixed tables
 * inside one transaction. Except for onCreate and onUpgrade, each method that touches the database
 * catches any Throwable, logs it through Logger and returns -1 or an empty JSONArray instead of
 * throwing.
 */
package com.qq.e.comm.plugin.edgeanalytics.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.database.DatabaseContext;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportEvent;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.TimeRangeUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends SQLiteOpenHelper, so the framework opens the file lazily on the first
 * getWritableDatabase or getReadableDatabase call and calls onCreate or onUpgrade as needed.
 */
public class EventDatabase extends SQLiteOpenHelper {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees a fully built helper.
     */
    private static volatile EventDatabase instance;

    /**
     * The constructor is private, so getInstance is the only way to get a helper.
     */
    private EventDatabase(Context context) {
        // Version 2 is the value onUpgrade compares against, so raising it also requires a new
        // branch there.
        super(new DatabaseContext(context), decrypt_string.decrypt(new int[] { 17790, 27, 31, 33, 26, 31, 10, 31, 80, 26, 28 }), null, 2);
    }

    /**
     * Builds one row from a ReportEvent. When the context or the ad data is missing, those columns
     * are left out rather than set to null, so the insert gives them their declared default or
     * NULL.
     */
    private ContentValues eventToValues(ReportEvent event) {
        ContentValues contentValues = new ContentValues();
        Integer integer = event.getId();
        contentValues.put(decrypt_string.decrypt(new int[] { 35978, 239, 227, 238 }), integer);
        integer = event.getType();
        contentValues.put(decrypt_string.decrypt(new int[] { 5914, 127, 104, 121 }), integer);
        integer = event.getSubType();
        contentValues.put(decrypt_string.decrypt(new int[] { 59212, 41, 34, 47 }), integer);
        // The row is stamped with the time of conversion, not with any time carried by the event.
        Long time = Long.valueOf(System.currentTimeMillis());
        contentValues.put(decrypt_string.decrypt(new int[] { 28272, 4, 3 }), time);
        ReportContext reportContext = event.getContext();
        if (reportContext != null) {
            Integer value = reportContext.getPosType();
            contentValues.put(decrypt_string.decrypt(new int[] { 17728, 48, 52 }), value);
            value = reportContext.getScene();
            contentValues.put(decrypt_string.decrypt(new int[] { 62012, 78, 72 }), value);
            value = reportContext.getAdType();
            contentValues.put(decrypt_string.decrypt(new int[] { 6033, 242, 229 }), value);
            String text = reportContext.getAppId();
            contentValues.put(decrypt_string.decrypt(new int[] { 3029, 180, 188, 177 }), text);
            integer = reportContext.getCount();
            contentValues.put(decrypt_string.decrypt(new int[] { 21080, 57, 60, 44 }), integer);
            text = reportContext.getPosId();
            contentValues.put(decrypt_string.decrypt(new int[] { 30833, 1, 24, 21 }), text);
            text = reportContext.getTraceId();
            contentValues.put(decrypt_string.decrypt(new int[] { 51109, 209, 204, 193 }), text);
            text = reportContext.getRequestId();
            contentValues.put(decrypt_string.decrypt(new int[] { 12861, 73, 88, 84, 89 }), text);
            // If getAdData returns another type, this cast throws, and insertEvent catches it and
            // returns -1.
            AdData adData = (AdData) reportContext.getAdData();
            if (adData != null) {
                text = adData.getProductId();
                contentValues.put(decrypt_string.decrypt(new int[] { 48595, 163, 161, 186, 183 }), text);
                value = adData.getCreativeType();
                contentValues.put(decrypt_string.decrypt(new int[] { 27023, 249, 235 }), value);
                text = adData.getExtraInfo();
                contentValues.put(decrypt_string.decrypt(new int[] { 33975, 214, 211, 210, 207, 195 }), text);
            }
        }
        // The network status is read fresh on every insert. If any link in this call chain is
        // null, the exception reaches insertEvent's catch.
        Integer state = PluginManager.getInstance().getStore().getNetworkType().getStatus();
        contentValues.put(decrypt_string.decrypt(new int[] { 15978, 4, 30 }), state);
        ReportParams reportParams = event.getParams();
        if (reportParams != null) {
            // The params are stored as the text of their toString, and only when they are
            // non-null.
            String text = reportParams.toString();
            contentValues.put(decrypt_string.decrypt(new int[] { 44622, 43, 54, 58, 60, 47 }), text);
        }
        return contentValues;
    }

    /**
     * Copies the top-level entries of a JSONObject into ContentValues under the same keys. Only
     * Integer, Long, String, Float and Double values are copied, so Boolean, JSONObject.NULL,
     * nested objects and arrays are dropped without notice. Example: {"a":1,"b":true,"c":"x"}
     * yields a=1 and c="x".
     */
    private ContentValues jsonToValues(JSONObject json) {
        ContentValues contentValues = new ContentValues();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object object = json.opt(key);
            if (object instanceof Integer) {
                contentValues.put(key, (Integer)object);
                continue;
            }
            if (object instanceof Long) {
                contentValues.put(key, (Long)object);
                continue;
            }
            if (object instanceof String) {
                contentValues.put(key, (String)object);
                continue;
            }
            if (object instanceof Float) {
                contentValues.put(key, (Float)object);
                continue;
            }
            // Double covers JSON numbers with a fractional part, as parsed by org.json.
            if (object instanceof Double)
                contentValues.put(key, (Double)object);
        }
        return contentValues;
    }

    /**
     * Creates the shared helper lazily. The unlocked check avoids locking on every call, and the
     * second check inside the lock stops two threads that both saw null from each building one.
     * Only the context passed on the first call is used; later arguments are ignored.
     */
    static EventDatabase getInstance(Context context) {
        if (instance == null)
            synchronized (EventDatabase.class) {
                if (instance == null)
                    instance = new EventDatabase(context);
            }
        return instance;
    }

    /**
     * Turns every row of the cursor into a JSONObject keyed by column name and collects them in
     * order. The cursor is consumed and closed here, so callers must not reuse it. A null cursor
     * gives an empty array, and an empty cursor is closed and also gives an empty array.
     */
    private JSONArray cursorToJson(Cursor cursor) {
        JSONArray jsonArray = new JSONArray();
        if (cursor == null)
            return jsonArray;
        if (!cursor.moveToFirst()) {
            cursor.close();
            return jsonArray;
        }
        do {
            JsonWrapper jsonWrapper = new JsonWrapper();
            int columnCount = cursor.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                String columnName = cursor.getColumnName(i);
                // 1 = integer, 2 = float, 3 = string; other column types are skipped
                switch (cursor.getType(i)) {
                    // NULL (type 0) and BLOB (type 4) values land here, so those columns are
                    // absent from the object rather than present as null. Example: a row with id=5
                    // and name NULL becomes {"id":5}.
                    default:
                        continue;
                    case 3:
                        jsonWrapper.put(columnName, cursor.getString(i));
                        continue;
                    case 2:
                        // Floats are read as double and integers as long, so 64-bit values keep
                        // full precision.
                        jsonWrapper.put(columnName, cursor.getDouble(i));
                        continue;
                    case 1:
                        jsonWrapper.put(columnName, cursor.getLong(i));
                        continue;
                }
            }
            jsonArray.put(jsonWrapper.getJson());
        } while (cursor.moveToNext());
        cursor.close();
        return jsonArray;
    }

    /**
     * Runs six statements, built at run time by decrypt_string.decrypt, in one transaction for
     * databases upgraded from version 1. setTransactionSuccessful is reached only if all six
     * succeed, so a failure in any of them leaves none applied. The error is logged and swallowed,
     * so onUpgrade still returns normally.
     */
    private void createTables(SQLiteDatabase database) {
        try {
            database.beginTransaction();
            String sql = decrypt_string.decrypt(new int[] { 19607, 246, 251, 227, 242, 229, 183, 227, 246, 245, 251, 242, 183, 227, 200, 242, 225, 242, 249, 227, 228, 183, 246, 243, 243, 183, 244, 248, 251, 226, 250, 249, 183, 231, 229, 254, 243, 183, 227, 242, 239, 227 });
            database.execSQL(sql);
            sql = decrypt_string.decrypt(new int[] { 15188, 53, 56, 32, 49, 38, 116, 32, 53, 54, 56, 49, 116, 32, 11, 49, 34, 49, 58, 32, 39, 116, 53, 48, 48, 116, 55, 59, 56, 33, 57, 58, 116, 34, 48, 116, 61, 58, 32, 49, 51, 49, 38, 116, 58, 59, 32, 116, 58, 33, 56, 56, 116, 48, 49, 50, 53, 33, 56, 32, 116, 100 });
            database.execSQL(sql);
            sql = decrypt_string.decrypt(new int[] { 24797, 188, 177, 169, 184, 175, 253, 169, 188, 191, 177, 184, 253, 169, 130, 184, 171, 184, 179, 169, 174, 253, 188, 185, 185, 253, 190, 178, 177, 168, 176, 179, 253, 188, 185, 184, 165, 169, 253, 169, 184, 165, 169 });
            database.execSQL(sql);
            sql = decrypt_string.decrypt(new int[] { 59047, 198, 203, 211, 194, 213, 135, 211, 198, 197, 203, 194, 135, 211, 248, 198, 192, 192, 135, 198, 195, 195, 135, 196, 200, 203, 210, 202, 201, 135, 215, 213, 206, 195, 135, 211, 194, 223, 211 });
            database.execSQL(sql);
            sql = decrypt_string.decrypt(new int[] { 6386, 147, 158, 134, 151, 128, 210, 134, 147, 144, 158, 151, 210, 134, 173, 147, 149, 149, 210, 147, 150, 150, 210, 145, 157, 158, 135, 159, 156, 210, 132, 150, 210, 155, 156, 134, 151, 149, 151, 128, 210, 156, 157, 134, 210, 156, 135, 158, 158, 210, 150, 151, 148, 147, 135, 158, 134, 210, 194 });
            database.execSQL(sql);
            sql = decrypt_string.decrypt(new int[] { 30898, 211, 222, 198, 215, 192, 146, 198, 211, 208, 222, 215, 146, 198, 237, 211, 213, 213, 146, 211, 214, 214, 146, 209, 221, 222, 199, 223, 220, 146, 211, 214, 215, 202, 198, 146, 198, 215, 202, 198 });
            database.execSQL(sql);
            database.setTransactionSuccessful();
        } catch (Throwable throwable) {
            String tag = decrypt_string.decrypt(new int[] { 59464, 15, 12, 28, 13, 9, 5, 23, 12, 10 });
            Logger.logError(tag, throwable.getMessage(), throwable);
        } finally {
            // Ending the transaction in finally commits it if it was marked successful and rolls
            // it back otherwise.
            database.endTransaction();
        }
    }

    /**
     * Runs one statement on the writable database and returns 0 on success or -1 on failure.
     * execSQL returns no rows, so reads must go through query.
     */
    public int execute(String sql) {
        String tag = decrypt_string.decrypt(new int[] { 44670, 57, 58, 42, 59, 63, 51, 33, 58, 60
            });
        try {
            getWritableDatabase().execSQL(sql);
        } catch (Throwable throwable) {
            String message = throwable.getMessage();
            Logger.logError(tag, message, throwable);
            return -1;
        }
        String format = decrypt_string.decrypt(new int[] { 32294, 67, 94, 67, 117, 119, 106, 6, 3, 85, 27
            });
        // This second try covers only the log call. If logging throws, the method returns -1 even
        // though the statement has already run.
        try {
            Logger.logFormatted(tag, format, new Object[] { sql });
            return 0;
        } catch (Throwable throwable) {
            String message = throwable.getMessage();
            Logger.logError(tag, message, throwable);
            return -1;
        }
    }

    /**
     * Deletes the rows of table that match whereClause and returns how many were removed. A null
     * whereClause makes SQLiteDatabase.delete remove every row. No bind arguments are passed, so
     * whereClause must be a complete SQL condition.
     */
    int deleteRows(String table, String whereClause) {
        int deleted = -1;
        String text = decrypt_string.decrypt(new int[] { 31769, 94, 93, 77, 92, 88, 84, 70, 93, 91
            });
        try {
            SQLiteDatabase database = getWritableDatabase();
            deleted = database.delete(table, whereClause, null);
            text = decrypt_string.decrypt(new int[] { 31962, 190, 191, 182, 191, 174, 191, 250, 184, 163, 250, 174, 187, 184, 182, 191, 250
                });
            String separator = decrypt_string.decrypt(new int[] { 18030, 78 });
            // The log text is the prefix, then the table name, then the separator, then the
            // deleted count.
            text = text + table + separator + deleted;
            Logger.logMessage(decrypt_string.decrypt(new int[] { 31769, 94, 93, 77, 92, 88, 84, 70, 93, 91
                        }), text);
            return deleted;
        } catch (Throwable throwable) {
            String tag = decrypt_string.decrypt(new int[] { 31769, 94, 93, 77, 92, 88, 84, 70, 93, 91
                        });
            String message = throwable.getMessage();
            Logger.logError(tag, message, throwable);
            // deleted is still -1 if the failure came before the delete. If only the logging after
            // it threw, the real count is returned.
            return deleted;
        }
    }

    /**
     * Inserts one record with the four given values into a fixed table, under column names built
     * by decrypt_string.decrypt. SQLiteDatabase.insert returns -1 on a constraint error without
     * throwing, and that -1 is passed through.
     */
    int insertRow(String name, String value, String extra, long time) {
        String tag = decrypt_string.decrypt(new int[] { 42017, 102, 101, 117, 100, 96, 108, 126, 101, 99
            });
        try {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            String column = decrypt_string.decrypt(new int[] { 48861, 182
                        });
            contentValues.put(column, name);
            column = decrypt_string.decrypt(new int[] { 28660, 130
                        });
            contentValues.put(column, value);
            column = decrypt_string.decrypt(new int[] { 58379, 123, 99
                        });
            contentValues.put(column, extra);
            column = decrypt_string.decrypt(new int[] { 44599, 67, 68
                        });
            Long timeValue = Long.valueOf(time);
            contentValues.put(column, timeValue);
            String table = decrypt_string.decrypt(new int[] { 63010, 86, 125, 80, 71, 81, 87, 78, 86, 81
                        });
            long rowId = database.insert(table, null, contentValues);
            String prefix = decrypt_string.decrypt(new int[] { 13026, 139, 140, 145, 135, 144, 150, 194, 144, 135, 145, 151, 142, 150, 194, 139, 134, 194, 223
                    });
            String message = prefix + rowId;
            Logger.logMessage(tag, message);
            // The long row id is narrowed to int, so ids above Integer.MAX_VALUE wrap.
            return (int)rowId;
        } catch (Throwable throwable) {
            String message = throwable.getMessage();
            Logger.logError(tag, message, throwable);
            return -1;
        }
    }

    /**
     * Inserts each JSONObject in rows into table within a single transaction, so if anything
     * throws, none of the rows commit. An empty array returns -1 without opening the database. The
     * result is the row id of the last insert that ran, or -1 if none ran. Example: with three
     * rows where the second is empty, the third row's id is returned.
     */
    int insertAll(String table, JSONArray rows) {
        String tag = decrypt_string.decrypt(new int[] { 61851, 220, 223, 207, 222, 218, 214, 196, 223, 217
            });
        int count = rows.length();
        if (count <= 0)
            return -1;
        SQLiteDatabase database = null;
        long rowId = -1L;
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            String prefix = decrypt_string.decrypt(new int[] { 37428, 93, 90, 71, 81, 70, 64, 20, 64, 85, 86, 88, 81, 20
                        });
            String message = prefix + table;
            Logger.logMessage(tag, message);
            for (int i = 0; i < count; i++) {
                JSONObject row = rows.optJSONObject(i);
                // Null elements and empty objects are skipped, since there would be nothing to
                // insert.
                if (row != null && row.length() > 0) {
                    ContentValues contentValues = jsonToValues(row);
                    // A conflicting row makes insert return -1 without throwing. That row is
                    // simply missing, and the transaction still commits.
                    rowId = database.insert(table, null, contentValues);
                }
            }
            database.setTransactionSuccessful();
        } catch (Throwable throwable) {
            String message = throwable.getMessage();
            Logger.logError(tag, message, throwable);
            return -1;
        } finally {
            // The null check covers the case where getWritableDatabase threw before any
            // transaction began.
            if (database != null)
                database.endTransaction();
        }
        return (int)rowId;
    }

    /**
     * Prunes three fixed tables, with keepDays[i] applying to tables[i]. A null or empty array
     * clears all three tables. Otherwise only the first min(length, 3) entries are used. An entry
     * of zero or less, or a missing entry, leaves its table untouched. All deletes share one
     * transaction, and the method returns 0 or -1.
     */
    int clearExpired(int[] keepDays) {
        SQLiteDatabase database = null;
        String[] tables = new String[3];
        tables[0] = decrypt_string.decrypt(new int[] { 32065, 53, 30, 36, 55, 36, 47, 53, 50
                    });
        tables[1] = decrypt_string.decrypt(new int[] { 27032, 236, 199, 249, 255, 255
                    });
        tables[2] = decrypt_string.decrypt(new int[] { 3477, 225, 202, 231, 240, 230, 224, 249, 225, 230
                    });
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            if (keepDays == null || keepDays.length <= 0) {
                for (int i = 0; i < 3; i++)
                    database.delete(tables[i], null, null);
            } else {
                int limit = Math.min(keepDays.length, 3);
                for (int i = 0; i < limit; i++) {
                    if (keepDays[i] > 0) {
                        String whereClause = decrypt_string.decrypt(new int[] { 48208, 36, 35, 108
                                    });
                        StringBuilder stringBuilder = new StringBuilder();
                        // The condition is the prefix from decrypt_string.decrypt followed by the
                        // number from TimeRangeUtil.getDayStartMillis(1 - keepDays[i]). For
                        // example, keepDays[i]=1 passes 0 and keepDays[i]=7 passes -6. The number
                        // is written straight into the SQL text.
                        whereClause = stringBuilder.append(whereClause).append(TimeRangeUtil.getDayStartMillis(1 - keepDays[i])).toString();
                        database.delete(tables[i], whereClause, null);
                    }
                }
            }
            database.setTransactionSuccessful();
            return 0;
        } catch (Throwable throwable) {
            String tag = decrypt_string.decrypt(new int[] { 62960, 183, 180, 164, 181, 177, 189, 175, 180, 178
                    });
            String message = throwable.getMessage();
            Logger.logError(tag, message, throwable);
            return -1;
        } finally {
            if (database != null)
                database.endTransaction();
        }
    }

    /**
     * Stores one event in the event table and returns the insert's row id narrowed to int. It
     * returns -1 on any failure, including exceptions thrown while building the values.
     */
    int insertEvent(ReportEvent event) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            ContentValues contentValues = eventToValues(event);
            String table = decrypt_string.decrypt(new int[] { 44234, 190, 149, 175, 188, 175, 164, 190, 185
                        });
            return (int)database.insert(table, null, contentValues);
        } catch (Throwable throwable) {
            String tag = decrypt_string.decrypt(new int[] { 1498, 157, 158, 142, 159, 155, 151, 133, 158, 152
                    });
            String message = throwable.getMessage();
            Logger.logError(tag, message, throwable);
            return -1;
        }
    }

    /**
     * Runs raw SQL without bind arguments and returns the rows as JSON through cursorToJson. Null
     * or empty SQL returns an empty array without opening the database. Errors also return an
     * empty array, so callers cannot tell a failure from a query with no rows.
     */
    JSONArray query(String sql) {
        if (TextUtils.isEmpty(sql))
            return new JSONArray();
        try {
            SQLiteDatabase database = getReadableDatabase();
            Cursor cursor = database.rawQuery(sql, null);
            return cursorToJson(cursor);
        } catch (Throwable throwable) {
            String tag = decrypt_string.decrypt(new int[] { 536, 95, 92, 76, 93, 89, 85, 71, 92, 90
                });
            String message = throwable.getMessage();
            Logger.logError(tag, message, throwable);
            return new JSONArray();
        }
    }

    /**
     * SQLiteOpenHelper calls this only when the file is first created. It runs three statements
     * built by decrypt_string.decrypt and, unlike createTables, lets exceptions propagate, so a
     * failing statement makes the open fail. New files start at version 2, so onUpgrade never runs
     * for them.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        String sql = decrypt_string.decrypt(new int[] { 55214, 205, 220, 203, 207, 218, 203, 142, 218, 207, 204, 194, 203, 142, 199, 200, 142, 192, 193, 218, 142, 203, 214, 199, 221, 218, 221, 142, 218, 241, 203, 216, 203, 192, 218, 221, 134, 199, 202, 142, 199, 192, 218, 203, 201, 203, 220, 142, 222, 220, 199, 195, 207, 220, 215, 142, 197, 203, 215, 142, 207, 219, 218, 193, 199, 192, 205, 220, 203, 195, 203, 192, 218, 130, 207, 199, 202, 142, 218, 203, 214, 218, 130, 207, 202, 218, 142, 199, 192, 218, 203, 201, 203, 220, 130, 222, 199, 202, 142, 218, 203, 214, 218, 130, 218, 199, 202, 142, 218, 203, 214, 218, 130, 203, 199, 202, 142, 199, 192, 218, 203, 201, 203, 220, 142, 192, 193, 218, 142, 192, 219, 194, 194, 130, 203, 220, 205, 142, 199, 192, 218, 203, 201, 203, 220, 130, 203, 192, 205, 142, 199, 192, 218, 203, 201, 203, 220, 130, 222, 218, 142, 199, 192, 218, 203, 201, 203, 220, 130, 220, 218, 142, 199, 192, 218, 203, 201, 203, 220, 130, 205, 218, 142, 199, 192, 218, 203, 201, 203, 220, 130, 218, 203, 199, 202, 142, 218, 203, 214, 218, 130, 218, 221, 142, 199, 192, 218, 203, 201, 203, 220, 142, 192, 193, 218, 142, 192, 219, 194, 194, 130, 192, 218, 142, 199, 192, 218, 203, 201, 203, 220, 142, 192, 193, 218, 142, 192, 219, 194, 194, 130, 222, 220, 199, 202, 142, 218, 203, 214, 218, 130, 207, 202, 203, 214, 218, 142, 218, 203, 214, 218, 130, 216, 202, 142, 199, 192, 218, 203, 201, 203, 220, 142, 192, 193, 218, 142, 192, 219, 194, 194, 142, 202, 203, 200, 207, 219, 194, 218, 142, 158, 130, 203, 214, 218, 220, 207, 142, 218, 203, 214, 218, 135
            });
        database.execSQL(sql);
        sql = decrypt_string.decrypt(new int[] { 58530, 193, 208, 199, 195, 214, 199, 130, 214, 195, 192, 206, 199, 130, 203, 196, 130, 204, 205, 214, 130, 199, 218, 203, 209, 214, 209, 130, 214, 253, 195, 197, 197, 138, 203, 198, 130, 203, 204, 214, 199, 197, 199, 208, 130, 210, 208, 203, 207, 195, 208, 219, 130, 201, 199, 219, 130, 195, 215, 214, 205, 203, 204, 193, 208, 199, 207, 199, 204, 214, 142, 195, 198, 214, 130, 203, 204, 214, 199, 197, 199, 208, 142, 210, 203, 198, 130, 214, 199, 218, 214, 142, 199, 203, 198, 130, 203, 204, 214, 199, 197, 199, 208, 130, 204, 205, 214, 130, 204, 215, 206, 206, 142, 199, 208, 193, 130, 203, 204, 214, 199, 197, 199, 208, 142, 199, 204, 193, 130, 203, 204, 214, 199, 197, 199, 208, 142, 210, 214, 130, 203, 204, 214, 199, 197, 199, 208, 142, 208, 214, 130, 203, 204, 214, 199, 197, 199, 208, 142, 193, 214, 130, 203, 204, 214, 199, 197, 199, 208, 142, 214, 199, 203, 198, 130, 214, 199, 218, 214, 142, 214, 209, 130, 203, 204, 214, 199, 197, 199, 208, 130, 204, 205, 214, 130, 204, 215, 206, 206, 142, 212, 195, 147, 130, 203, 204, 214, 199, 197, 199, 208, 130, 204, 205, 214, 130, 204, 215, 206, 206, 130, 198, 199, 196, 195, 215, 206, 214, 130, 146, 142, 212, 195, 144, 130, 203, 204, 214, 199, 197, 199, 208, 130, 204, 205, 214, 130, 204, 215, 206, 206, 130, 198, 199, 196, 195, 215, 206, 214, 130, 146, 142, 204, 214, 130, 203, 204, 214, 199, 197, 199, 208, 130, 204, 205, 214, 130, 204, 215, 206, 206, 142, 210, 208, 203, 198, 130, 214, 199, 218, 214, 142, 195, 198, 199, 218, 214, 130, 214, 199, 218, 214, 142, 212, 198, 130, 203, 204, 214, 199, 197, 199, 208, 130, 204, 205, 214, 130, 204, 215, 206, 206, 130, 198, 199, 196, 195, 215, 206, 214, 130, 146, 142, 199, 218, 214, 208, 195, 130, 214, 199, 218, 214, 139
            });
        database.execSQL(sql);
        sql = decrypt_string.decrypt(new int[] { 51894, 213, 196, 211, 215, 194, 211, 150, 194, 215, 212, 218, 211, 150, 223, 208, 150, 216, 217, 194, 150, 211, 206, 223, 197, 194, 197, 150, 194, 233, 196, 211, 197, 195, 218, 194, 197, 158, 223, 210, 150, 223, 216, 194, 211, 209, 211, 196, 150, 198, 196, 223, 219, 215, 196, 207, 150, 221, 211, 207, 150, 215, 195, 194, 217, 223, 216, 213, 196, 211, 219, 211, 216, 194, 154, 221, 150, 194, 211, 206, 194, 154, 192, 150, 194, 211, 206, 194, 154, 198, 222, 150, 194, 211, 206, 194, 154, 194, 197, 150, 223, 216, 194, 211, 209, 211, 196, 150, 216, 217, 194, 150, 216, 195, 218, 218, 154, 211, 206, 194, 196, 215, 150, 194, 211, 206, 194, 159
            });
        database.execSQL(sql);
    }

    /**
     * Only databases at version 1 run createTables; any other old version passes through
     * unchanged. SQLiteOpenHelper records the new version after this returns. A file newer than
     * version 2 reaches the default onDowngrade, which throws.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion == 1)
            createTables(database);
    }
}
