/*
 * Persists download tasks and per-ad records in a SQLite database and reads them back. The
 * constructor opens one writable connection, and every method below shares it for the life of the
 * object. Task writes flatten a DownloadTask into ContentValues through toContentValues, and the
 * four converter fields turn its list and object fields into strings. queryAllAds reverses this,
 * parsing those strings back with the matching converters. Records are two integer columns,
 * written and read directly without converters.
 */
package com.vivo.adloadsdk.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.decrypt_string;
import com.vivo.adloadsdk.manager.entity.DownloadTask;
import com.vivo.adloadsdk.manager.entity.EntityRecord;
import com.vivo.adloadsdk.manager.entity.FileInfoConverter;
import com.vivo.adloadsdk.manager.entity.IntegerListConverter;
import com.vivo.adloadsdk.manager.entity.LoaderInfoConverter;
import com.vivo.adloadsdk.manager.entity.SettingEntityConverter;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

public class EntityDao {

    /**
     * Kept only to open the database; the instance that database came from.
     */
    private DatabaseHelper dbHelper;
    /**
     * Opened once in the constructor and reused by every query, insert and delete, so no method
     * here reopens or closes it.
     */
    private SQLiteDatabase database;
    /**
     * Each converter is created once per DAO and reused for both directions, serializing in
     * toContentValues and parsing in queryAllAds.
     */
    private final IntegerListConverter entityConverter = new IntegerListConverter();
    private final SettingEntityConverter pairConverter = new SettingEntityConverter();
    private final LoaderInfoConverter recordConverter = new LoaderInfoConverter();
    private final FileInfoConverter adConverter = new FileInfoConverter();


    public EntityDao(Context context) {
        this.dbHelper = new DatabaseHelper(context);
        // Opening eagerly means construction fails if the database cannot be opened for writing,
        // instead of the first query failing.
        database = dbHelper.getWritableDatabase();
    }

    public long insertAd(DownloadTask newdownloadTask) throws JSONException, InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        ContentValues values = new ContentValues();
        toContentValues(newdownloadTask, values);
        // CONFLICT_REPLACE deletes any existing row that clashes on a unique or primary key before
        // inserting, so re-saving a task overwrites it. The call returns the new row ID, or -1 if
        // the insert fails.
        return database.insertWithOnConflict(decrypt_string.decrypt(new int[]{44519, 151, 139, 146, 128, 142, 137}), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteAd(DownloadTask newdownloadTask) {
        // The where clause has a single placeholder, bound to the task's state field turned into a
        // string, so only the state value picks which rows are removed.
        database.delete(decrypt_string.decrypt(new int[]{47975, 23, 11, 18, 0, 14, 9}), decrypt_string.decrypt(new int[]{5601, 145, 141, 148, 134, 136, 143, 178, 151, 193, 220, 193, 222}), new String[]{String.valueOf(newdownloadTask.state)});
    }

    /**
     * Returns a fresh map holding every row of the task table, keyed by each task's state; an
     * empty table gives an empty map.
     */
    public ConcurrentHashMap<Integer, DownloadTask> queryAllAds() {
        ConcurrentHashMap<Integer, DownloadTask> downloadTasks = new ConcurrentHashMap<>();
        Cursor cursor = null;
        try {
            // With all selection arguments null, the query returns every column of every row in no
            // guaranteed order.
            cursor = database.query(decrypt_string.decrypt(new int[]{54097, 33, 61, 36, 54, 56, 63}), null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                // Column indices are looked up once, before the loop, and reused for every row.
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, so
                // a schema missing any of these columns fails the whole read.
                int stateIndex = cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{50553, 9, 21, 12, 30, 16, 23, 42, 15}));
                int packageNameIndex = cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{64850, 34, 62, 39, 53, 59, 60, 1, 36, 28}));
                int totalIndex = cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{35278, 190, 162, 187, 169, 167, 160, 143, 190, 167, 152, 171, 188, 189, 167, 161, 160}));
                int codesIndex = cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{9109, 244, 229, 229, 249, 236, 219, 240, 225, 193, 236, 229, 240}));
                int configIndex = cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{22167, 245, 246, 228, 242, 199, 251, 226, 240, 254, 249}));
                int errorCodeIndex = cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{2034, 130, 135, 129, 154, 166, 139, 130, 151}));
                int checksumIndex = cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{8056, 8, 13, 11, 16, 49, 28}));
                int retryCountIndex = cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{8080, 227, 228, 241, 228, 229, 227}));
                int createTimeIndex = cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{11243, 133, 142, 147, 159, 185, 142, 154, 158, 142, 152, 159, 191, 130, 134, 142}));
                int urlIndex = cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{50954, 107, 122, 97, 76, 99, 102, 111, 90, 107, 126, 98}));
                int fileNameIndex = cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{35225, 250, 245, 248, 234, 234, 201, 248, 237, 241, 234}));
                int filePathIndex = cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{5361, 132, 131, 157}));
                int enabledIndex = cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{24170, 4, 15, 15, 14, 58, 24, 15, 38, 5, 11, 14}));
                int dirIndex = cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{64034, 79, 70, 23}));
                int loaderInfosIndex = cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{62987, 106, 104, 127, 98, 125, 98, 127, 114, 66, 101, 109, 100, 120}));
                int fileInfosIndex = cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{45009, 163, 180, 178, 180, 184, 167, 180, 163, 152, 191, 183, 190, 162}));
                int finishedIndex = cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{38840, 221, 192, 204, 202, 217, 219, 204, 235, 215}));
                do {
                    DownloadTask downloadTask = new DownloadTask();
                    // Each field is read from the index found above. The string columns for codes,
                    // config, loaderInfos and fileInfos go back through the same converter that
                    // wrote them in toContentValues.
                    downloadTask.state = cursor.getInt(stateIndex);
                    downloadTask.packageName = cursor.getString(packageNameIndex);
                    downloadTask.total = cursor.getInt(totalIndex);
                    downloadTask.codes = entityConverter.parseIntegers(cursor.getString(codesIndex));
                    downloadTask.config = pairConverter.parseSetting(cursor.getString(configIndex));
                    downloadTask.errorCode = cursor.getInt(errorCodeIndex);
                    downloadTask.checksum = cursor.getString(checksumIndex);
                    downloadTask.retryCount = cursor.getInt(retryCountIndex);
                    downloadTask.createTime = cursor.getLong(createTimeIndex);
                    downloadTask.url = cursor.getString(urlIndex);
                    downloadTask.fileName = cursor.getString(fileNameIndex);
                    downloadTask.filePath = cursor.getString(filePathIndex);
                    // Booleans are stored as integers, and only exactly 1 reads as true: a stored
                    // 0, 2 or NULL all give false.
                    downloadTask.enabled = cursor.getInt(enabledIndex) == 1;
                    downloadTask.dir = cursor.getString(dirIndex);
                    downloadTask.loaderInfos = recordConverter.parseLoaderInfos(cursor.getString(loaderInfosIndex));
                    downloadTask.fileInfos = adConverter.parseFileInfos(cursor.getString(fileInfosIndex));
                    downloadTask.finished = cursor.getInt(finishedIndex) == 1;
                    // Tasks are keyed by state, so if two rows share a state value, the row read
                    // later replaces the earlier one and only one survives in the map.
                    downloadTasks.put(downloadTask.state, downloadTask);
                } while (cursor.moveToNext());
            }
        } finally {
            // The finally block closes the cursor even when parsing a row throws. The null check
            // covers the case where the query itself throws before a cursor exists.
            if (cursor != null) {
                cursor.close();
            }
        }
        return downloadTasks;
    }

    /**
     * Fills values with one entry per column. For a task to round-trip, these keys must name the
     * same columns that queryAllAds reads. Four fields are stored as strings made by the
     * converters, and the two booleans become 1 or 0.
     */
    private void toContentValues(DownloadTask newdownloadTask, ContentValues values) {
        Integer state = newdownloadTask.state;
        values.put(decrypt_string.decrypt(new int[]{49860, 180, 168, 177, 163, 173, 170, 151, 178}), state);
        String packageName = newdownloadTask.packageName;
        values.put(decrypt_string.decrypt(new int[]{54859, 59, 39, 62, 44, 34, 37, 24, 61, 5}), packageName);
        Integer total = newdownloadTask.total;
        values.put(decrypt_string.decrypt(new int[]{2656, 16, 12, 21, 7, 9, 14, 33, 16, 9, 54, 5, 18, 19, 9, 15, 14}), total);
        String codes = entityConverter.toJsonString(newdownloadTask.codes);
        values.put(decrypt_string.decrypt(new int[]{27066, 219, 202, 202, 214, 195, 244, 223, 206, 238, 195, 202, 223}), codes);
        String config = pairConverter.serializeSetting(newdownloadTask.config);
        values.put(decrypt_string.decrypt(new int[]{5095, 133, 134, 148, 130, 183, 139, 146, 128, 142, 137}), config);
        Integer errorCode = newdownloadTask.errorCode;
        values.put(decrypt_string.decrypt(new int[]{39466, 90, 95, 89, 66, 126, 83, 90, 79}), errorCode);
        String checksum = newdownloadTask.checksum;
        values.put(decrypt_string.decrypt(new int[]{10230, 134, 131, 133, 158, 191, 146}), checksum);
        Integer retryCount = newdownloadTask.retryCount;
        values.put(decrypt_string.decrypt(new int[]{63325, 46, 41, 60, 41, 40, 46}), retryCount);
        // createTime and finished are taken through their accessors, getCreateTime and isFinished,
        // while every other value is read straight from its field.
        Long createTime = newdownloadTask.getCreateTime();
        values.put(decrypt_string.decrypt(new int[]{33880, 54, 61, 32, 44, 10, 61, 41, 45, 61, 43, 44, 12, 49, 53, 61}), createTime);
        String url = newdownloadTask.url;
        values.put(decrypt_string.decrypt(new int[]{8119, 214, 199, 220, 241, 222, 219, 210, 231, 214, 195, 223}), url);
        String fileName = newdownloadTask.fileName;
        values.put(decrypt_string.decrypt(new int[]{51332, 231, 232, 229, 247, 247, 212, 229, 240, 236, 247}), fileName);
        String filePath = newdownloadTask.filePath;
        values.put(decrypt_string.decrypt(new int[]{28773, 16, 23, 9}), filePath);
        // Encoded as 1 or 0 to match the == 1 test in queryAllAds. For example, enabled = true
        // stores 1 and reads back as true.
        Integer enabled = newdownloadTask.enabled ? 1 : 0;
        values.put(decrypt_string.decrypt(new int[]{11423, 241, 250, 250, 251, 207, 237, 250, 211, 240, 254, 251}), enabled);
        String dir = newdownloadTask.dir;
        values.put(decrypt_string.decrypt(new int[]{6838, 219, 210, 131}), dir);
        String loaderInfos = recordConverter.serializeLoaderInfos(newdownloadTask.loaderInfos);
        values.put(decrypt_string.decrypt(new int[]{64682, 203, 201, 222, 195, 220, 195, 222, 211, 227, 196, 204, 197, 217}), loaderInfos);
        String fileInfos = adConverter.serializeFileInfos(newdownloadTask.fileInfos);
        values.put(decrypt_string.decrypt(new int[]{55412, 6, 17, 23, 17, 29, 2, 17, 6, 61, 26, 18, 27, 7}), fileInfos);
        Integer finished = newdownloadTask.isFinished() ? 1 : 0;
        values.put(decrypt_string.decrypt(new int[]{62810, 63, 34, 46, 40, 59, 57, 46, 9, 53}), finished);
    }

    /**
     * Removes record rows matching one bound argument, the record's ad id from getAdId turned into
     * a string; the status value plays no part in the match.
     */
    public void deleteRecord(EntityRecord record) {
        database.delete(decrypt_string.decrypt(new int[]{42466, 146, 142, 151, 133, 139, 140, 189, 144, 135, 131, 134, 155}),
                decrypt_string.decrypt(new int[]{46851, 115, 111, 118, 100, 106, 109, 80, 117, 35, 62, 35, 60}), new String[]{String.valueOf(record.getAdId())});
    }

    public void clearRecords() {
        // A null where clause deletes every row of the record table.
        database.delete(decrypt_string.decrypt(new int[]{34301, 141, 145, 136, 154, 148, 147, 162, 143, 152, 156, 153, 132}),
                null, null);
    }

    public long insertRecord(EntityRecord record) throws JSONException, InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        ContentValues values = new ContentValues();
        // Only adId and status are written, so those are the whole content of a record row.
        Integer adId = record.adId;
        values.put(decrypt_string.decrypt(new int[]{65231, 191, 163, 186, 168, 166, 161, 156, 185}), adId);
        Integer status = record.status;
        values.put(decrypt_string.decrypt(new int[]{20943, 191, 189, 170, 159, 163, 186, 168, 166, 161, 156, 185}), status);
        // Like insertAd, a clash on a unique key replaces the old row. The return value is the row
        // ID, or -1 on failure.
        return database.insertWithOnConflict(decrypt_string.decrypt(new int[]{61976, 104, 116, 109, 127, 113, 118, 71, 106, 125, 121, 124, 97}),
                null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns a new list with one EntityRecord per row, in cursor order. Duplicate rows are kept,
     * unlike queryAllAds, which keys by state and keeps one task per value.
     */
    public List<EntityRecord> queryAllRecords() {
        List<EntityRecord> records = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query(decrypt_string.decrypt(new int[]{16922, 106, 118, 111, 125, 115, 116, 69, 104, 127, 123, 126, 99}),
                    null, null, null, null, null, null);
            // moveToFirst is false on an empty table, which skips the index lookups and returns
            // the empty list.
            if (cursor.moveToFirst()) {
                int adIdIndex = cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{46771, 195, 223, 198, 212, 218, 221, 224, 197}));
                int statusIndex = cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{1604, 52, 54, 33, 20, 40, 49, 35, 45, 42, 23, 50}));
                do {
                    EntityRecord record = new EntityRecord();
                    record.adId = cursor.getInt(adIdIndex);
                    record.status = cursor.getInt(statusIndex);
                    records.add(record);
                } while (cursor.moveToNext());
            }
        } finally {
            // As in queryAllAds, the cursor is closed on both normal and exceptional exit, and
            // skipped if the query never returned one.
            if (cursor != null) {
                cursor.close();
            }
        }
        return records;
    }
}
