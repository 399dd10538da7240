/*
 * Keeps one store per process of download records, each keyed by a positive download id and a
 * string value taken from a JSON log, in the database opened through DownloadDbHelper. saveRecord
 * inserts a row stamped with the current time and then calls deleteRecord with the same arguments.
 * hasRecord counts the rows that match. Both hasRecord and deleteRecord pass the current time
 * minus 1209600000 ms (14 days) as their first selection argument. Each of these methods does
 * nothing, or returns false, when the database did not open, the id is not positive, or the log is
 * empty or has no value for the key.
 */
package com.ss.android.downloadlib.event;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.monitor.ExceptionReporter;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

public class DownloadRecordStore {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built store to
     * other threads.
     */
    private static volatile DownloadRecordStore INSTANCE;
    /**
     * Stays null if opening failed in the constructor. Every method checks it for null and checks
     * isOpen before using it.
     */
    private SQLiteDatabase database;

    public static DownloadRecordStore getInstance() {
        if (INSTANCE == null) {
            synchronized (DownloadRecordStore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DownloadRecordStore();
                }
            }
        }
        return INSTANCE;
    }

    private DownloadRecordStore() {
        DownloadDbHelper dbHelper = new DownloadDbHelper(
                DownloadConfigHolder.getContext());
        try {
            // If getWritableDatabase throws, the error goes to ExceptionReporter and the store
            // lives on with a null database, so every later call does nothing.
            database = dbHelper.getWritableDatabase();
        } catch (Throwable e) {
            ExceptionReporter.getInstance().onException(e,
                    decrypt_string.decrypt(new int[]{
                            2134, 21, 58, 63, 53, 61, 19, 32, 51, 56, 34, 30, 51, 58, 38, 51, 36
                    }));
        }
    }

    public boolean isModeOne() {
        // The setting falls back to 0 when it is absent, so this check is false unless the setting
        // is configured.
        return DownloadSettings.getDefault().getIntWithDefault(
                decrypt_string.decrypt(new int[]{
                        36823, 180, 187, 190, 180, 188, 136, 178, 161, 178, 185, 163, 136, 164, 160, 190, 163, 180, 191
                }), 0) == 1;
    }

    public boolean isModeTwo() {
        // This check also falls back to 0, so it is true only when its setting is exactly 2.
        return DownloadSettings.getDefault().getIntWithDefault(
                decrypt_string.decrypt(new int[]{
                        2552, 155, 148, 145, 155, 147, 167, 157, 142, 157, 150, 140, 167, 139, 143, 145, 140, 155, 144
                }), 0) == 2;
    }

    public void saveRecord(long downloadId, String log) {
        // This one string serves twice: as the JSON key read from the log and as the column name
        // the value is stored under.
        String logKey = decrypt_string.decrypt(new int[]{8679, 149, 130, 150, 184, 142, 131});
        if (database == null || !database.isOpen() || downloadId <= 0 || TextUtils.isEmpty(log)) {
            return;
        }
        try {
            // A malformed log throws JSONException. The catch below prints it, and deleteRecord
            // still runs; it fails the same way and also just prints.
            JSONObject json = new JSONObject(log);
            String val = json.optString(logKey);
            if (TextUtils.isEmpty(val)) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put(decrypt_string.decrypt(new int[]{33635, 2, 7, 60, 10, 7}), downloadId);
            values.put(logKey, val);
            // The insert time, in milliseconds, that the cutoff in hasRecord and deleteRecord is
            // compared against.
            values.put(decrypt_string.decrypt(new int[]{10610, 6, 27, 31, 23}), System.currentTimeMillis());
            database.insert(decrypt_string.decrypt(new int[]{
                    49115, 184, 183, 178, 184, 176, 132, 190, 173, 190, 181, 175
            }), null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an insert was tried or threw. The early returns above skip it, so
        // nothing is deleted when the log has no value.
        deleteRecord(downloadId, log);
    }

    public boolean hasRecord(long downloadId, String log) {
        if (database == null || !database.isOpen() || downloadId <= 0 || TextUtils.isEmpty(log)) {
            return false;
        }
        Cursor cursor = null;
        try {
            JSONObject json = new JSONObject(log);
            String val = json.optString(
                    decrypt_string.decrypt(new int[]{45309, 143, 152, 140, 162, 148, 153}));
            if (TextUtils.isEmpty(val)) {
                return false;
            }
            // The three selection arguments bind in order: the cutoff time, the download id and
            // the value. For example, at time 2000000000000 the cutoff is 790400000000.
            cursor = database.query(decrypt_string.decrypt(new int[]{
                    51946, 137, 134, 131, 137, 129, 181, 143, 156, 143, 132, 158
            }), DownloadDbHelper.COLUMNS, decrypt_string.decrypt(new int[]{
                    1134, 26, 7, 3, 11, 78, 80, 78, 81, 78, 47, 32, 42, 78, 15, 10, 49, 7, 10, 78, 83, 78, 81, 78, 47, 32, 42, 78, 28, 11, 31, 49, 7, 10, 78, 83, 78, 81
            }), new String[]{String.valueOf(System.currentTimeMillis() - 1209600000), String.valueOf(downloadId), val}, null, null, null, null);
            // Any matching row counts, so duplicate rows still give true.
            return cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only when parsing or the query threw. The error is printed and the answer falls
        // back to false.
        return false;
    }

    private void deleteRecord(long downloadId, String log) {
        if (database == null || !database.isOpen() || downloadId <= 0 || TextUtils.isEmpty(log)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(log);
            String val = json.optString(
                    decrypt_string.decrypt(new int[]{4093, 143, 152, 140, 162, 148, 153}));
            if (TextUtils.isEmpty(val)) {
                return;
            }
            // The delete uses the same three arguments, in the same order, as the query in
            // hasRecord.
            database.delete(
                    decrypt_string.decrypt(new int[]{44378, 57, 54, 51, 57, 49, 5, 63, 44, 63, 52, 46}),
                    decrypt_string.decrypt(new int[]{
                            61707, 127, 98, 102, 110, 43, 55, 43, 52, 43, 74, 69, 79, 43, 106, 111, 84, 98, 111, 43, 54, 43, 52, 43, 74, 69, 79, 43, 121,
                            110, 122, 84, 98, 111, 43, 54, 43, 52
                    }),
                    new String[]{String.valueOf(System.currentTimeMillis() - 1209600000), String.valueOf(downloadId), val});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
