/*
 * Stores download task records in a SQLite database through one shared helper instance obtained
 * from getInstance. buildValues turns an ApkDownloadTask into a row and readTask turns a row back
 * into a task. The query helpers join a fixed SQL prefix with a column fragment and walk the
 * cursor with hasRows and readTask. Each read or write opens the database through the overridden
 * getReadableDatabase or getWritableDatabase, which count openers, and then hands the handle to
 * closeResources in a finally block, so the count falls back and the last user closes the handle.
 * insertTask stores the new row id in the task's level, and saveTask and deleteTask bind that
 * level to find the row again.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.database.DatabaseContext;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come only from getInstance, so every caller shares one open counter and one database
 * handle.
 */
class DownloadTaskDatabase extends SQLiteOpenHelper {
    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully built instance
     * published by another thread.
     */
    private static volatile DownloadTaskDatabase instance;
    /**
     * Holds the handle opened by the first caller, which later callers get back while openCount
     * stays above zero.
     */
    private static SQLiteDatabase temp;
    // Number of callers currently holding the shared database; it is closed when this drops to zero.
    private AtomicInteger openCount = new AtomicInteger();

    private DownloadTaskDatabase(Context context) {
        // The version passed here is the value onUpgrade tests for, and DatabaseContext wraps the
        // caller's context before the helper uses it.
        super(new DatabaseContext(context), decrypt_string.decrypt(new int[]{9699, 164, 167, 183, 176, 167, 168, 205, 135, 129}), null, 10);
    }

    /**
     * Builds the row for both insert and update. useCurrent is true from insertTask and false from
     * saveTask, which decides whether the long extra at the end is written unconditionally.
     */
    private ContentValues buildValues(ApkDownloadTask apkDownloadTask, boolean useCurrent) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(decrypt_string.decrypt(new int[]{50259, 39, 50, 33, 52, 54, 39, 12, 58, 55}), apkDownloadTask.getTitle());
        contentValues.put(decrypt_string.decrypt(new int[]{55577, 122, 117, 112, 122, 114, 70, 112, 125}), apkDownloadTask.getIconUrl());
        contentValues.put(decrypt_string.decrypt(new int[]{39957, 96, 103, 121}), apkDownloadTask.getFileName());
        contentValues.put(decrypt_string.decrypt(new int[]{37930, 68, 75, 71, 79}), apkDownloadTask.getDownloadUrl());
        contentValues.put(decrypt_string.decrypt(new int[]{60110, 190, 165, 169}), apkDownloadTask.getDescription());
        contentValues.put(decrypt_string.decrypt(new int[]{64689, 216, 210, 222, 223}), apkDownloadTask.getHash());
        contentValues.put(decrypt_string.decrypt(new int[]{45501, 222, 207, 216, 220, 201, 216, 226, 201, 212, 208, 216}), apkDownloadTask.getTimestamp());
        contentValues.put(decrypt_string.decrypt(new int[]{45603, 74, 80, 124, 81, 70, 87, 86, 81, 77, 70, 71}), apkDownloadTask.isFinished());
        contentValues.put(decrypt_string.decrypt(new int[]{3972, 240, 237, 240, 232, 225}), apkDownloadTask.getSignature());
        contentValues.put(decrypt_string.decrypt(new int[]{52601, 29, 28, 10, 26, 11, 16, 9, 13, 16, 22, 23}), apkDownloadTask.getTag());
        contentValues.put(decrypt_string.decrypt(new int[]{58733, 3, 8, 25, 26, 2, 31, 6}), apkDownloadTask.getApkSize());
        contentValues.put(decrypt_string.decrypt(new int[]{64163, 208, 215, 194, 215, 214, 208}), apkDownloadTask.getProgress());
        contentValues.put(decrypt_string.decrypt(new int[]{58137, 127, 120, 112, 117, 70, 107, 124, 120, 106, 118, 119}), apkDownloadTask.getStringExtra(decrypt_string.decrypt(new int[]{17928, 110, 105, 97, 100, 90, 109, 105, 123, 103, 102})));
        // A null string extra falls back to a fixed default, so this column is always written,
        // never left null.
        String str = apkDownloadTask.getStringExtra(decrypt_string.decrypt(new int[]{35899, 87, 90, 78, 85, 88, 83, 107, 90, 73, 90, 86}));
        if (str == null) {
            str = decrypt_string.decrypt(new int[]{17302});
        }
        contentValues.put(decrypt_string.decrypt(new int[]{61973, 121, 116, 96, 123, 118, 125, 74, 101, 116, 103, 116, 120}), str);
        contentValues.put(decrypt_string.decrypt(new int[]{49366, 183, 178, 137, 191, 178}), apkDownloadTask.getUrl());
        contentValues.put(decrypt_string.decrypt(new int[]{17505, 0, 5, 62, 21, 24, 17, 4}), apkDownloadTask.getVersionCode());
        contentValues.put(decrypt_string.decrypt(new int[]{64663, 231, 248, 228, 200, 254, 243}), apkDownloadTask.getPackageName());
        contentValues.put(decrypt_string.decrypt(new int[]{16547, 215, 209, 194, 192, 198, 252, 202, 199}), apkDownloadTask.getAppName());
        // This column is written as 0 on every insert and on every save, overwriting any value it
        // held before.
        contentValues.put(decrypt_string.decrypt(new int[]{4997, 225, 224, 233, 228, 252, 218, 225, 234, 242, 235, 233, 234, 228, 225}), Integer.valueOf(0));
        contentValues.put(decrypt_string.decrypt(new int[]{12970, 199, 203, 196, 223, 203, 198, 245, 218, 203, 223, 217, 207, 206}), Integer.valueOf(apkDownloadTask.getIntExtra(decrypt_string.decrypt(new int[]{1543, 106, 102, 105, 114, 102, 107, 87, 102, 114, 116, 98}))));
        long longExtra = apkDownloadTask.getLongExtra(decrypt_string.decrypt(new int[]{61269, 33, 58, 33, 52, 57, 6, 60, 47, 48}));
        // On insert the long extra is always stored, even when 0. On update it is stored only when
        // positive, so a task lacking it keeps the stored value. For example, a save with the
        // extra at 0 leaves the column untouched.
        if (useCurrent || longExtra > 0) {
            contentValues.put(decrypt_string.decrypt(new int[]{50639, 187, 160, 187, 174, 163, 144, 188, 166, 181, 170}), Long.valueOf(longExtra));
        }
        // An empty or null raw JSON is left out, so an update keeps the stored JSON rather than
        // clearing it.
        if (!TextUtils.isEmpty(apkDownloadTask.getRawJson())) {
            contentValues.put(decrypt_string.decrypt(new int[]{4116, 96, 102, 117, 119, 113, 102}), apkDownloadTask.getRawJson());
        }
        // One string serves as both the int-extra key and the column name, so the task's extra is
        // copied straight into the matching column.
        String key = decrypt_string.decrypt(new int[]{35127, 71, 69, 88, 80, 69, 82, 68, 68});
        contentValues.put(key, Integer.valueOf(apkDownloadTask.getIntExtra(key)));
        return contentValues;
    }

    /**
     * i is bound as the only argument and str is appended to a fixed SQL prefix. The result is the
     * first matching task, or null when nothing matches or any step throws.
     */
    private ApkDownloadTask queryTask(int i, String str) {
        SQLiteDatabase sQLiteDatabase = null;
        Cursor cursor = null;
        try {
            sQLiteDatabase = getReadableDatabase();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(decrypt_string.decrypt(new int[]{61449, 122, 108, 101, 108, 106, 125, 41, 35, 41, 111, 123, 102, 100, 41, 125, 104, 122, 98, 122, 41, 126, 97, 108, 123, 108, 41, 96, 109, 41, 52, 54, 41, 104, 103, 109, 41, 122, 125, 104, 125, 124, 122, 41, 96, 103, 41}));
            cursor = sQLiteDatabase.rawQuery(stringBuilder.append(str).toString(), new String[]{String.valueOf(i)});
            // Only the first row is read, and later matches are ignored.
            if (hasRows(cursor)) {
                return readTask(cursor);
            }
        } catch (Throwable e) {
            // Any failure, including a bad SQL fragment, is logged and ends in the null return
            // below.
            Logger.logException(decrypt_string.decrypt(new int[]{38173, 90, 120, 105, 61, 122, 120, 105, 73, 124, 110, 118, 95, 100, 73, 124, 111, 122, 120, 105, 72, 111, 113, 92, 78, 105, 124, 105, 104, 110, 61, 88, 111, 111, 114, 111}), e);
        } finally {
            // Runs even after the early return above, so the open count is always released.
            closeResources(sQLiteDatabase, cursor);
        }
        return null;
    }

    /**
     * column is concatenated into the SQL as a column name, while value is bound. Only the first
     * matching row is returned; later matches are ignored.
     */
    private ApkDownloadTask queryTaskByColumn(String column, String value) {
        SQLiteDatabase sQLiteDatabase = null;
        Cursor cursor = null;
        try {
            sQLiteDatabase = getReadableDatabase();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(decrypt_string.decrypt(new int[]{28413, 142, 152, 145, 152, 158, 137, 221, 215, 221, 155, 143, 146, 144, 221, 137, 156, 142, 150, 142, 221, 138, 149, 152, 143, 152, 221}));
            cursor = sQLiteDatabase.rawQuery(stringBuilder.append(column).append(decrypt_string.decrypt(new int[]{61490, 15, 13})).toString(), new String[]{value});
            if (hasRows(cursor)) {
                return readTask(cursor);
            }
        } catch (Throwable e) {
            // The log message includes the column fragment that was queried.
            Logger.logException(new StringBuilder().append(decrypt_string.decrypt(new int[]{46481, 214, 244, 229, 177, 197, 240, 226, 250, 211, 232, 210, 254, 253, 228, 252, 255, 177})).append(column).append(decrypt_string.decrypt(new int[]{7860, 148, 241, 198, 198, 219, 198})).toString(), e);
        } finally {
            closeResources(sQLiteDatabase, cursor);
        }
        return null;
    }

    /**
     * Double-checked locking keeps construction to one instance. Only the context from the first
     * call is used, and later contexts are ignored.
     */
    static DownloadTaskDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadTaskDatabase.class) {
                if (instance == null) {
                    instance = new DownloadTaskDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * Must be paired with exactly one earlier getReadableDatabase or getWritableDatabase that
     * returned a handle, or the count drifts and the shared handle closes too early or never.
     */
    private void closeResources(SQLiteDatabase sQLiteDatabase, Cursor cursor) {
        synchronized (this) {
            if (cursor != null) {
                cursor.close();
            }
            // A null handle means the open call threw, and that call has already undone its own
            // increment, so the count is not lowered twice.
            if (sQLiteDatabase != null && this.openCount.decrementAndGet() == 0) {
                sQLiteDatabase.close();
            }
        }
    }

    // True while the cursor still has a row after its current position.
    private boolean hasRows(Cursor cursor) {
        // Traced for two rows: at position -1 the count is 2 and isLast is false, so a row is
        // read. After moving to 0, isLast is still false, so a second row is read. After moving to
        // 1, isLast is true and the loop stops having read both rows.
        return cursor.getCount() > 0 && !cursor.isLast();
    }

    /**
     * Moves the cursor one row forward and builds a task from it, returning null only when no row
     * is left.
     */
    private ApkDownloadTask readTask(Cursor cursor) {
        String decrypt = decrypt_string.decrypt(new int[]{50673, 144, 132, 133, 158, 184, 159, 130, 133, 144, 157, 157});
        if (!cursor.moveToNext()) {
            return null;
        }
        String title = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{30267, 79, 90, 73, 92, 94, 79, 100, 82, 95})));
        String iconUrl = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{61835, 232, 231, 226, 232, 224, 212, 226, 239})));
        String hash = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{34029, 132, 142, 130, 131})));
        String fileName = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{33051, 110, 105, 119})));
        String downloadUrl = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{28573, 243, 252, 240, 248})));
        String description = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{23279, 159, 132, 136})));
        long timestamp = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{34820, 103, 118, 97, 101, 112, 97, 91, 112, 109, 105, 97})));
        int i = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{25386, 67, 89, 117, 88, 79, 94, 95, 88, 68, 79, 78})));
        String signature = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{2589, 105, 116, 105, 113, 120})));
        String tag = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{41511, 67, 66, 84, 68, 85, 78, 87, 83, 78, 72, 73})));
        // This constructor value is not read from the row; it comes from EdgeStatusResolver built
        // with the current network type in the PluginManager store.
        int maxDownloadThreadNum = new EdgeStatusResolver(PluginManager.getInstance().getStore().getNetworkType()).resolveStatus();
        int progress = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{46441, 26, 29, 8, 29, 28, 26})));
        // The task starts with an empty Bundle, and the extras are filled in by the calls that
        // follow.
        ApkDownloadTask apkDownloadTask = new ApkDownloadTask(cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{24806, 135, 130, 185, 143, 130}))), cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{8908, 173, 168, 147, 184, 181, 188, 169}))), cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{11288, 104, 119, 107, 71, 113, 124}))), cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{46089, 125, 123, 104, 106, 108, 86, 96, 109}))), title, iconUrl, hash, fileName, downloadUrl, description, new Bundle(), maxDownloadThreadNum, timestamp, progress, signature, tag);
        apkDownloadTask.setRawJson(cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{44651, 31, 25, 10, 8, 14, 25}))));
        // Restores the row id into level, which saveTask and deleteTask later bind to find this
        // row.
        apkDownloadTask.setLevel(cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{58898, 123, 118}))));
        apkDownloadTask.setChannel(cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{63843, 5, 2, 10, 15, 60, 17, 6, 2, 16, 12, 13}))));
        long j2 = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{25903, 91, 64, 91, 78, 67, 112, 92, 70, 85, 74})));
        apkDownloadTask.putLongExtra(decrypt_string.decrypt(new int[]{18262, 34, 57, 34, 55, 58, 5, 63, 44, 51}), j2);
        String decrypt2 = decrypt_string.decrypt(new int[]{36269, 221, 223, 194, 202, 223, 200, 222, 222});
        apkDownloadTask.putIntExtra(decrypt2, cursor.getInt(cursor.getColumnIndex(decrypt2)));
        // Any nonzero stored int counts as finished.
        apkDownloadTask.setFinished(i != 0);
        JSONObject jSONObject = null;
        String extrasJson = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{15847, 139, 134, 146, 137, 132, 143, 184, 151, 134, 149, 134, 138})));
        try {
            // An empty or null extras column skips parsing, so the boolean extra below is left
            // unset.
            if (!TextUtils.isEmpty(extrasJson)) {
                jSONObject = new JSONObject(extrasJson);
            }
            if (jSONObject != null) {
                apkDownloadTask.logJson(jSONObject);
                // When the JSON lacks this key, the extra defaults to true.
                apkDownloadTask.putBooleanExtra(decrypt, jSONObject.optBoolean(decrypt, true));
            }
        } catch (JSONException e) {
            // A malformed extras string is only logged, and the task is still returned without
            // those extras.
            Logger.logException(decrypt_string.decrypt(new int[]{17932, 92, 109, 126, 127, 105, 44, 88, 109, 127, 103, 44, 64, 109, 121, 98, 111, 100, 92, 109, 126, 109, 97, 44, 73, 126, 126, 99, 126}), e);
        }
        return apkDownloadTask;
    }

    /**
     * Runs the fixed prefix plus str with no bound arguments, and collects every row in cursor
     * order.
     */
    private List<ApkDownloadTask> queryTasks(String str) {
        List<ApkDownloadTask> arrayList = new ArrayList<>();
        SQLiteDatabase sQLiteDatabase = null;
        Cursor cursor = null;
        try {
            sQLiteDatabase = getReadableDatabase();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(decrypt_string.decrypt(new int[]{40807, 20, 2, 11, 2, 4, 19, 71, 77, 71, 1, 21, 8, 10, 71, 19, 6, 20, 12, 20, 71, 16, 15, 2, 21, 2, 71, 20, 19, 6, 19, 18, 20, 71, 14, 9, 71}));
            cursor = sQLiteDatabase.rawQuery(stringBuilder.append(str).toString(), null);
            // hasRows and readTask advance together, one row per pass, so no null entries are
            // added while rows remain.
            while (hasRows(cursor)) {
                arrayList.add(readTask(cursor));
            }
        } catch (Throwable e) {
            // A failure part way keeps the tasks read so far, and that partial list is returned.
            Logger.logException(decrypt_string.decrypt(new int[]{3268, 131, 161, 176, 228, 163, 161, 176, 144, 165, 183, 175, 183, 134, 189, 151, 176, 165, 176, 177, 183, 228, 129, 182, 182, 171, 182}), e);
        } finally {
            closeResources(sQLiteDatabase, cursor);
        }
        return arrayList;
    }

    /**
     * Inserts a new row with every value from buildValues and returns the row id, or -1 when the
     * insert fails or throws.
     */
    public int insertTask(ApkDownloadTask apkDownloadTask) {
        long j = -1;
        SQLiteDatabase sQLiteDatabase = null;
        try {
            sQLiteDatabase = getWritableDatabase();
            j = sQLiteDatabase.insert(decrypt_string.decrypt(new int[]{37750, 2, 23, 5, 29, 5}), null, buildValues(apkDownloadTask, true));
            // Only a positive id is stored, so a failed insert leaves level unchanged and a later
            // saveTask will not try an update.
            if (j > 0) {
                apkDownloadTask.setLevel((int) j);
            }
            Logger.logArgs(new StringBuilder().append(decrypt_string.decrypt(new int[]{31265, 117, 100, 114, 117, 126, 101, 99, 27, 79, 68, 86, 1, 85, 64, 82, 74, 104, 101, 28})).append(j).toString(), new Object[0]);
        } catch (Throwable e) {
            Logger.logDebug(decrypt_string.decrypt(new int[]{10020, 101, 64, 64, 4, 106, 65, 83, 4, 112, 69, 87, 79, 4, 97, 86, 86, 75, 86}));
        } finally {
            closeResources(sQLiteDatabase, null);
        }
        // The long row id is narrowed to int, so ids above Integer.MAX_VALUE would wrap.
        return (int) j;
    }

    /**
     * Sets one int column on the rows whose bound key equals str, and returns how many rows
     * changed. The result is 0 on failure or when nothing matched.
     */
    public int updateIntColumn(String str, int i) {
        SQLiteDatabase sQLiteDatabase = null;
        int rowsChanged = 0;
        try {
            sQLiteDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(decrypt_string.decrypt(new int[]{43924, 231, 224, 245, 224, 225, 231}), Integer.valueOf(i));
            rowsChanged = sQLiteDatabase.update(decrypt_string.decrypt(new int[]{17607, 179, 166, 180, 172, 180}), contentValues, decrypt_string.decrypt(new int[]{39150, 158, 133, 137, 211, 209}), new String[]{str});
        } catch (Throwable e) {
            Logger.logException(decrypt_string.decrypt(new int[]{65068, 121, 92, 72, 77, 88, 73, 12, 120, 77, 95, 71, 12, 105, 94, 94, 67, 94}), e);
        } finally {
            closeResources(sQLiteDatabase, null);
        }
        return rowsChanged;
    }

    /**
     * Delegates to queryTask with a fixed column fragment, binding i.
     */
    public ApkDownloadTask findTaskById(int i) {
        return queryTask(i, decrypt_string.decrypt(new int[]{36641, 9, 21, 8}));
    }

    /**
     * Delegates to queryTaskByColumn with a fixed column, binding str as given.
     */
    public ApkDownloadTask findTaskByUrl(String str) {
        return queryTaskByColumn(decrypt_string.decrypt(new int[]{40148, 164, 191, 179}), str);
    }

    public List<ApkDownloadTask> listAllTasks() {
        return queryTasks(decrypt_string.decrypt(new int[]{8943, 199, 215, 195, 222, 198}));
    }

    /**
     * Removes the row keyed by the task's level and returns the number deleted.
     */
    public int deleteTask(ApkDownloadTask task) {
        int i = 0;
        SQLiteDatabase sQLiteDatabase = null;
        try {
            sQLiteDatabase = getWritableDatabase();
            // Failures are swallowed without logging, so they show only as a return value of 0.
            i = sQLiteDatabase.delete(decrypt_string.decrypt(new int[]{61275, 47, 58, 40, 48, 40}), decrypt_string.decrypt(new int[]{15907, 74, 71, 30, 28}), new String[]{String.valueOf(task.getLevel())});
        } catch (Throwable e) {
        } finally {
            closeResources(sQLiteDatabase, null);
        }
        return i;
    }

    public ApkDownloadTask findTaskByDownloadId(int i) {
        return queryTask(i, decrypt_string.decrypt(new int[]{8558, 70, 93, 92, 66, 95, 88, 71}));
    }

    /**
     * Delegates to queryTasks with a fixed SQL fragment, and no argument is bound.
     */
    public List<ApkDownloadTask> listPendingTasks() {
        return queryTasks(decrypt_string.decrypt(new int[]{53704, 224, 240, 225}));
    }

    /**
     * Updates the stored row when the task has a positive level. Otherwise it inserts only when
     * progress equals 1. For example, level 0 with progress 1 inserts and gets a new id, so the
     * next save updates. Level 0 with any other progress writes nothing and returns 0.
     */
    public int saveTask(ApkDownloadTask apkDownloadTask) {
        int level = apkDownloadTask.getLevel();
        int i = 0;
        SQLiteDatabase sQLiteDatabase = null;
        if (level > 0) {
            try {
                sQLiteDatabase = getWritableDatabase();
                // buildValues is called with false so the long extra and an empty raw JSON do not
                // overwrite what is stored.
                i = sQLiteDatabase.update(decrypt_string.decrypt(new int[]{37539, 215, 194, 208, 200, 208}), buildValues(apkDownloadTask, false), decrypt_string.decrypt(new int[]{11006, 151, 154, 195, 193}), new String[]{String.valueOf(level)});
            } catch (Throwable e) {
                Logger.logException(decrypt_string.decrypt(new int[]{48028, 201, 236, 248, 253, 232, 249, 188, 200, 253, 239, 247, 188, 217, 238, 238, 243, 238}), e);
            } finally {
                closeResources(sQLiteDatabase, null);
            }
        } else if (apkDownloadTask.getProgress() == 1) {
            // On this path the return value is the new row id from insertTask, not a count of
            // rows.
            i = insertTask(apkDownloadTask);
        }
        return i;
    }

    public ApkDownloadTask findTaskByPosition(int i) {
        // The bound value is the decimal text of i followed by a fixed suffix string.
        return queryTaskByColumn(decrypt_string.decrypt(new int[]{12453, 204, 193}), i + decrypt_string.decrypt(new int[]{14270}));
    }

    public List<ApkDownloadTask> listActiveTasks() {
        return queryTasks(decrypt_string.decrypt(new int[]{40937, 193, 221, 197, 218, 219, 197, 216, 223, 192}));
    }

    public List<ApkDownloadTask> listFinishedTasks() {
        return queryTasks(decrypt_string.decrypt(new int[]{29460, 60, 32, 61}));
    }

    // The first caller opens the shared database; later callers reuse it until closeResources releases the last one.
    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase sQLiteDatabase;
        synchronized (this) {
            if (this.openCount.incrementAndGet() == 1) {
                try {
                    temp = super.getReadableDatabase();
                } catch (RuntimeException e) {
                    // Undoes the increment when opening fails, so the next caller tries to open
                    // again instead of reusing a stale handle.
                    this.openCount.decrementAndGet();
                    throw e;
                }
            }
            sQLiteDatabase = temp;
        }
        return sQLiteDatabase;
    }

    /**
     * Shares the same counter and handle as getReadableDatabase, so whichever call comes first
     * decides how the handle is opened. For example, if a reader opens first, a writer arriving
     * while the count is 1 gets that same handle.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase sQLiteDatabase;
        synchronized (this) {
            if (this.openCount.incrementAndGet() == 1) {
                try {
                    temp = super.getWritableDatabase();
                } catch (RuntimeException e) {
                    // Undoes the increment on failure, as in getReadableDatabase, so
                    // closeResources, which then receives a null handle, does not lower the count
                    // again.
                    this.openCount.decrementAndGet();
                    throw e;
                }
            }
            sQLiteDatabase = temp;
        }
        return sQLiteDatabase;
    }

    /**
     * Runs one fixed statement when the database file is first created.
     */
    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL(decrypt_string.decrypt(new int[]{40343, 244, 229, 242, 246, 227, 242, 183, 227, 246, 245, 251, 242, 183, 227, 246, 228, 252, 228, 191, 254, 243, 183, 254, 249, 227, 242, 240, 242, 229, 183, 231, 229, 254, 250, 246, 229, 238, 183, 252, 242, 238, 183, 246, 226, 227, 248, 254, 249, 244, 229, 242, 250, 242, 249, 227, 187, 246, 243, 200, 254, 243, 183, 227, 242, 239, 227, 183, 249, 248, 227, 183, 249, 226, 251, 251, 187, 246, 243, 200, 227, 238, 231, 242, 183, 254, 249, 227, 242, 240, 242, 229, 187, 231, 248, 228, 200, 254, 243, 183, 227, 242, 239, 227, 183, 249, 248, 227, 183, 249, 226, 251, 251, 187, 227, 229, 246, 244, 242, 200, 254, 243, 183, 227, 242, 239, 227, 187, 227, 246, 229, 240, 242, 227, 200, 254, 243, 183, 227, 242, 239, 227, 183, 249, 248, 227, 183, 249, 226, 251, 251, 187, 244, 251, 254, 244, 252, 200, 254, 243, 183, 227, 242, 239, 227, 183, 249, 248, 227, 183, 249, 226, 251, 251, 187, 226, 229, 251, 183, 227, 242, 239, 227, 183, 249, 248, 227, 183, 249, 226, 251, 251, 183, 226, 249, 254, 230, 226, 242, 187, 249, 246, 250, 242, 183, 227, 242, 239, 227, 183, 249, 248, 227, 183, 249, 226, 251, 251, 187, 231, 252, 240, 183, 227, 242, 239, 227, 183, 249, 248, 227, 183, 249, 226, 251, 251, 187, 227, 229, 246, 244, 242, 229, 183, 227, 242, 239, 227, 187, 254, 244, 248, 249, 183, 227, 242, 239, 227, 183, 249, 248, 227, 183, 249, 226, 251, 251, 187, 244, 229, 242, 246, 227, 242, 200, 227, 254, 250, 242, 183, 254, 249, 227, 242, 240, 242, 229, 183, 249, 248, 227, 183, 249, 226, 251, 251, 187, 254, 228, 200, 229, 242, 227, 226, 229, 249, 242, 243, 183, 254, 249, 227, 242, 240, 242, 229, 187, 227, 254, 227, 251, 242, 183, 227, 242, 239, 227, 187, 243, 242, 228, 244, 229, 254, 231, 227, 254, 248, 249, 183, 227, 242, 239, 227, 187, 249, 242, 227, 224, 248, 229, 252, 183, 254, 249, 227, 242, 240, 242, 229, 183, 249, 248, 227, 183, 249, 226, 251, 251, 187, 228, 227, 246, 227, 226, 228, 183, 254, 249, 227, 242, 240, 242, 229, 183, 249, 248, 227, 183, 249, 226, 251, 251, 187, 241, 246, 254, 251, 200, 229, 242, 246, 228, 248, 249, 183, 227, 242, 239, 227, 187, 251, 246, 226, 249, 244, 255, 200, 231, 246, 229, 246, 250, 183, 227, 242, 239, 227, 187, 243, 242, 251, 246, 238, 200, 243, 248, 224, 249, 251, 248, 246, 243, 183, 254, 249, 227, 242, 240, 242, 229, 183, 249, 248, 227, 183, 249, 226, 251, 251, 187, 250, 246, 249, 226, 246, 251, 200, 231, 246, 226, 228, 242, 243, 183, 254, 249, 227, 242, 240, 242, 229, 183, 249, 248, 227, 183, 249, 226, 251, 251, 187, 231, 229, 248, 240, 229, 242, 228, 228, 183, 254, 249, 227, 242, 240, 242, 229, 183, 249, 248, 227, 183, 249, 226, 251, 251, 187, 227, 248, 227, 246, 251, 200, 228, 254, 237, 242, 183, 254, 249, 227, 242, 240, 242, 229, 183, 249, 248, 227, 183, 249, 226, 251, 251, 190}));
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        // Acts only when the target version is 10, which matches the constructor. It runs a fixed
        // statement and then reruns onCreate's statement on the same database, and for any other
        // version the upgrade does nothing.
        if (newVersion == 10) {
            sQLiteDatabase.execSQL(decrypt_string.decrypt(new int[]{15342, 170, 188, 161, 190, 206, 186, 175, 172, 162, 171, 206, 167, 168, 206, 171, 182, 167, 189, 186, 189, 206, 154, 143, 157, 133, 157}));
            onCreate(sQLiteDatabase);
        }
    }
}
