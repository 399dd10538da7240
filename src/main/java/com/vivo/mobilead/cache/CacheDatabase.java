package com.vivo.mobilead.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps queued ad requests in one SQLite table. Writes are posted to a single background thread,
 * and reads run on the caller's thread. Both go through one shared SQLiteDatabase that is opened
 * on the first reference, closed when the last one is released, and tracked with refCount.
 */
public class CacheDatabase {

    /**
     * Set by init(); until then getDatabase() returns null and release() only logs a warning.
     */
    private DatabaseHelper dbHelper;
    /**
     * Volatile so that the double-checked locking in getInstance() never hands out a reference to
     * an instance that is only partly constructed.
     */
    private static volatile CacheDatabase instance;
    private SQLiteDatabase database;
    /**
     * Bound to handlerThread's looper, so insert, update and delete run one at a time in the order
     * they were posted. It stays null until init() runs, and the write methods drop their work
     * while it is null.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * 数据库引用计数器
     */
    private AtomicInteger refCount = new AtomicInteger();

    /**
     * Lazy singleton: the unsynchronized null check skips the lock once the instance exists, and
     * the second check inside the lock stops two racing threads from each creating one.
     */
    public static CacheDatabase getInstance() {
        if (instance == null) {
            synchronized (CacheDatabase.class) {
                if (instance == null) {
                    instance = new CacheDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before any write, because insert, update and delete return at once while
     * handler is null. The application context is kept so the helper does not hold on to an
     * Activity.
     */
    public void init(Context context) {
        synchronized (this) {
            dbHelper = new DatabaseHelper(context.getApplicationContext());
            handlerThread = new HandlerThread(decrypt_string.decrypt(new int[]{61210, 94, 88, 87, 123, 116, 125, 127, 104}));
            handlerThread.start();
            // The looper exists only after start(), so the thread has to be started before the
            // Handler is built on it.
            handler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * 新增存储
     *
     * @param info AdRequestInfo
     */
    public void insert(final AdRequestInfo info) {
        // Before init() the request is dropped silently rather than queued.
        if (handler == null) {
            return;
        }

        // The database work runs later on handlerThread, so the info object is read when the task
        // runs, not when insert() is called.
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                final String tag = decrypt_string.decrypt(new int[]{41537, 18, 32, 39, 36, 19, 52, 47, 47, 32, 35, 45, 36});
                VADLog.w(tag, decrypt_string.decrypt(new int[]{23767, 164, 163, 182, 165, 163, 247, 237}) + System.currentTimeMillis());
                // A null info returns before getDatabase(), so no reference is taken; release() in
                // the finally block then runs without a matching increment.
                if (info == null) {
                    return;
                }
                try {
                    VADLog.w(tag, decrypt_string.decrypt(new int[]{17541, 236, 235, 246, 224, 247, 241, 215, 224, 245, 234, 247, 241, 193, 228, 241, 228, 169, 165, 240, 247, 233, 191, 165}) + info.getRawData() +
                            decrypt_string.decrypt(new int[]{27714, 98, 35, 33, 1, 45, 45, 50, 120, 98}) + info.getSlotId() +
                            decrypt_string.decrypt(new int[]{48850, 242, 182, 183, 166, 179, 187, 190, 232}) + info.getRequestId());
                    // SQLiteDatabase.insert returns the new row id, or -1 on failure.
                    // toValues(info) supplies the column values.
                    long expireTime = getDatabase().insert(decrypt_string.decrypt(new int[]{63009, 87, 72, 87, 78, 126, 83, 68, 81, 78, 83, 85, 126, 84, 83, 77}), null, toValues(info));
                    // The value returned by insert is stored on info. update() and delete() later
                    // append this same value to their WHERE clause to find the row again.
                    info.setExpireTime(expireTime);
                    VADLog.w(tag, decrypt_string.decrypt(new int[]{12573, 120, 115, 121, 61, 39}) + System.currentTimeMillis());
                } catch (Exception e) {
                    VADLog.e(tag, decrypt_string.decrypt(new int[]{62049, 8, 15, 18, 4, 19, 21, 51, 4, 17, 14, 19, 21, 37, 0, 21, 0, 65, 36, 25, 2, 4, 17, 21, 8, 14, 15, 65, 91, 65}) + e);
                } finally {
                    // Every path that reaches the try block gives back its reference here, whether
                    // the insert succeeded or threw.
                    release();
                }
            }
        });
    }

    /**
     * Only the load count is written back. The row is chosen by appending info.getExpireTime() to
     * a selection prefix, so if no row matches, count is 0 and nothing changes.
     */
    public void update(final AdRequestInfo info) {
        if (handler == null) {
            return;
        }

        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                final String tag = decrypt_string.decrypt(new int[]{2822, 85, 103, 96, 99, 84, 115, 104, 104, 103, 100, 106, 99});
                if (info == null) {
                    return;
                }
                try {
                    VADLog.d(tag, decrypt_string.decrypt(new int[]{21969, 164, 161, 181, 176, 165, 180, 131, 180, 165, 163, 168, 133, 184, 188, 180, 162, 253, 241, 164, 163, 189, 235, 241}) + info.getRawData() +
                            decrypt_string.decrypt(new int[]{28041, 169, 232, 234, 202, 230, 230, 249, 179, 169}) + info.getSlotId() +
                            decrypt_string.decrypt(new int[]{38778, 90, 8, 21, 13, 51, 62, 64, 90}) + info.getExpireTime() +
                            decrypt_string.decrypt(new int[]{11772, 220, 142, 153, 136, 142, 133, 168, 149, 145, 153, 143, 198, 220}) + info.getLoadCount());
                    ContentValues values = new ContentValues();
                    // ContentValues holds a single column, so the other stored fields of the row
                    // stay as they are.
                    values.put(decrypt_string.decrypt(new int[]{24775, 181, 162, 179, 181, 190, 152, 179, 174, 170, 162}), info.getLoadCount());
                    // The WHERE clause is built by string concatenation with no bind arguments,
                    // and the number returned is how many rows were changed.
                    int count = getDatabase().update(decrypt_string.decrypt(new int[]{12161, 247, 232, 247, 238, 222, 243, 228, 241, 238, 243, 245, 222, 244, 243, 237}), values, decrypt_string.decrypt(new int[]{65339, 82, 95, 27, 6, 27}) + info.getExpireTime(), null);
                    VADLog.d(tag, decrypt_string.decrypt(new int[]{45434, 15, 10, 30, 27, 14, 31, 40, 31, 14, 8, 3, 46, 19, 23, 31, 9, 86, 90, 27, 30, 90, 8, 21, 13, 90, 19, 30, 90, 71, 90}) + info.getExpireTime() +
                            decrypt_string.decrypt(new int[]{56068, 36, 118, 97, 119, 113, 104, 112, 62, 36}) + (count > 0));
                } catch (Exception e) {
                    VADLog.e(tag, decrypt_string.decrypt(new int[]{25857, 116, 113, 101, 96, 117, 100, 83, 100, 117, 115, 120, 85, 104, 108, 100, 114, 33, 68, 121, 98, 100, 113, 117, 104, 110, 111, 33, 59, 33}) + e);
                } finally {
                    // Paired with the getDatabase() call above so that refCount returns to its
                    // value before the task.
                    release();
                }
            }
        });
    }

    /**
     * 查询所有
     */
    public List<AdRequestInfo> queryAll() {
        String tag = decrypt_string.decrypt(new int[]{43875, 4, 6, 23, 54, 13, 48, 22, 0, 0, 49, 6, 19, 12, 17, 23, 6, 17, 49, 6, 18, 22, 6, 16, 23, 16, 67, 5, 10, 13, 2, 15, 67, 0, 15, 12, 16, 6, 67, 0, 22, 17, 16, 12, 17, 67, 6, 27, 0, 6, 19, 23, 10, 12, 13, 67, 89, 67});
        String TAG = decrypt_string.decrypt(new int[]{37953, 5, 3, 12, 32, 47, 32, 38, 36, 51});
        // Runs on the caller's thread, not on handlerThread, so it can overlap a queued write.
        // getDatabase() and release() lock on this so the shared connection is not closed while
        // the query holds it. On any failure, the list holds whatever rows were read before the
        // failure.
        List<AdRequestInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A failure inside getDatabase() leaves cursor null and lands in the catch block.
            // release() in finally then finds database null and only logs.
            cursor = queryCursor(getDatabase());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int loadCount = cursor.getInt(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{45328, 98, 117, 100, 98, 105, 79, 100, 121, 125, 117})));
                    // A negative stored count is replaced with 5 before the increment below, so it
                    // is returned as 6.
                    if (loadCount < 0) {
                        loadCount = 5;
                    }
                    // Each row read here comes back with one more load than stored. For example, a
                    // stored 2 is returned as 3. The database itself is not changed unless
                    // update() is called later.
                    loadCount = loadCount + 1;
                    long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{44244, 189, 176})));
                    String slotId = cursor.getString(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{49740, 57, 62, 32})));
                    String rawData = cursor.getString(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{61938, 145, 157, 157, 130})));
                    long expireTime = cursor.getLong(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{15568, 179, 162, 181, 177, 164, 181, 143, 164, 185, 189, 181})));
                    int mode = cursor.getInt(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{62990, 124, 107, 126, 97, 124, 122, 81, 104, 98, 111, 105})));
                    String groupId = cursor.getString(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{58082, 144, 135, 147, 171, 134})));
                    String hostUrl = cursor.getString(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{27391, 143, 144, 140, 182, 155})));
                    String reportUrls = cursor.getString(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{40185, 139, 156, 152, 138, 150, 151})));
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{36637, 113, 120, 107, 120, 113})));
                    int retryCount = cursor.getInt(cursor.getColumnIndexOrThrow(decrypt_string.decrypt(new int[]{59673, 109, 113, 112, 107, 125, 70, 107, 124, 105, 118, 107, 109})));
                    // The constructor takes the core fields, and the remaining columns are applied
                    // through setters below.
                    AdRequestInfo info = new AdRequestInfo(slotId, rawData, expireTime, mode, loadCount, timestamp);
                    info.setGroupId(groupId);
                    info.setHostUrl(hostUrl);
                    // The column that toValues() fills from getRequestId() is read back into
                    // setRequestId, so the request id makes a round trip through the same column.
                    info.setRequestId(reportUrls);
                    info.setStatus(status);
                    info.setRetryCount(retryCount);
                    list.add(info);
                }
            } else {
                VADLog.e(TAG, decrypt_string.decrypt(new int[]{26130, 117, 119, 102, 50, 103, 124, 64, 119, 98, 125, 96, 102, 71, 96, 126, 50, 116, 115, 123, 126, 62, 50, 96, 119, 97, 103, 126, 102, 50, 123, 97, 50, 124, 103, 126, 126}));
            }
        } catch (Exception e) {
            VADLog.e(TAG, decrypt_string.decrypt(new int[]{61512, 47, 45, 60, 29, 38, 27, 61, 43, 43, 26, 45, 56, 39, 58, 60, 45, 58, 26, 45, 57, 61, 45, 59, 60, 59, 104, 33, 59, 104, 46, 41, 33, 36, 100, 104, 45, 48, 43, 45, 56, 60, 33, 39, 38, 104, 32, 41, 56, 56, 45, 38, 59, 104, 114, 104}), e);
        } finally {
            // The cursor is closed before release(), so the connection is never closed while a
            // cursor is open on it. A failure in close() is logged and does not skip release().
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    VADLog.e(TAG, tag, e);
                }
            }
            // Runs even when the query threw, which keeps the reference count balanced with the
            // getDatabase() call above.
            release();
        }
        VADLog.d(TAG, decrypt_string.decrypt(new int[]{42311, 32, 34, 51, 103, 50, 41, 52, 50, 36, 36, 103, 53, 34, 55, 40, 53, 51, 34, 53, 103, 53, 34, 54, 50, 34, 52, 51, 52, 103, 35, 40, 41, 34, 107, 103, 52, 46, 61, 34, 103, 122, 103}) + list.size());
        return list;
    }

    /**
     * Removes the row whose stored value equals info.getExpireTime(), running on handlerThread
     * after any writes posted earlier. If no row matches, count is 0 and nothing else happens.
     */
    public void delete(final AdRequestInfo info) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                final String tag = decrypt_string.decrypt(new int[]{25799, 148, 166, 161, 162, 149, 178, 169, 169, 166, 165, 171, 162});
                if (info == null) {
                    return;
                }
                try {
                    VADLog.d(tag, decrypt_string.decrypt(new int[]{36812, 168, 169, 160, 169, 184, 169, 158, 169, 188, 163, 190, 184, 136, 173, 184, 173, 224, 236, 185, 190, 160, 246, 236}) + info.getRawData() +
                            decrypt_string.decrypt(new int[]{35626, 10, 75, 73, 105, 69, 69, 90, 16, 10}) + info.getSlotId() +
                            decrypt_string.decrypt(new int[]{64188, 156, 206, 211, 203, 245, 248, 134, 156}) + info.getExpireTime() +
                            decrypt_string.decrypt(new int[]{49144, 216, 138, 157, 140, 138, 129, 172, 145, 149, 157, 139, 194, 216}) + info.getLoadCount());
                    ContentValues values = new ContentValues();
                    values.put(decrypt_string.decrypt(new int[]{62301, 47, 56, 45, 50, 47, 41, 2, 59, 49, 60, 58}), 2);
                    // Like update(), the WHERE clause is the selection prefix with getExpireTime()
                    // appended, so only rows whose stored value matches that number are removed.
                    int count = getDatabase().delete(decrypt_string.decrypt(new int[]{25587, 133, 154, 133, 156, 172, 129, 150, 131, 156, 129, 135, 172, 134, 129, 159}), decrypt_string.decrypt(new int[]{38184, 65, 76, 8, 21, 8}) + info.getExpireTime(), null);
                    VADLog.d(tag, decrypt_string.decrypt(new int[]{56034, 143, 131, 144, 137, 176, 135, 146, 141, 144, 150, 177, 151, 129, 129, 135, 145, 145, 206, 194, 131, 134, 194, 144, 141, 149, 194, 139, 134, 194, 223, 194}) + info.getExpireTime() +
                            decrypt_string.decrypt(new int[]{49124, 196, 150, 129, 151, 145, 136, 144, 222, 196}) + (count > 0));
                } catch (Exception e) {
                    VADLog.e(tag, decrypt_string.decrypt(new int[]{199, 163, 162, 171, 162, 179, 162, 149, 162, 183, 168, 181, 179, 131, 166, 179, 166, 231, 130, 191, 164, 162, 183, 179, 174, 168, 169, 231, 253, 231}) + e);
                } finally {
                    // Paired with the getDatabase() call in this task so that refCount returns to
                    // its earlier value.
                    release();
                }
            }
        });

    }

    /**
     * info 转为ContentValues
     *
     * @param info AdRequestInfo
     */
    private ContentValues toValues(AdRequestInfo info) {
        // Builds one row for insert(). Every field is put even when it is null, which stores SQL
        // NULL, except the request id.
        ContentValues values = new ContentValues();
        String rawData = info.getRawData();
        values.put(decrypt_string.decrypt(new int[]{3251, 198, 193, 223}), rawData);
        Integer mode = info.getMode();
        values.put(decrypt_string.decrypt(new int[]{1613, 63, 40, 61, 34, 63, 57, 18, 43, 33, 44, 42}), mode);
        Long timestamp = info.getTimestamp();
        values.put(decrypt_string.decrypt(new int[]{40820, 23, 6, 17, 21, 0, 17, 43, 0, 29, 25, 17}), timestamp);
        Integer loadCount = info.getLoadCount();
        values.put(decrypt_string.decrypt(new int[]{13603, 81, 70, 87, 81, 90, 124, 87, 74, 78, 70}), loadCount);
        String slotId = info.getSlotId();
        values.put(decrypt_string.decrypt(new int[]{3744, 195, 207, 207, 208}), slotId);
        String groupId = info.getGroupId();
        values.put(decrypt_string.decrypt(new int[]{39709, 111, 120, 108, 84, 121}), groupId);
        String hostUrl = info.getHostUrl();
        values.put(decrypt_string.decrypt(new int[]{22138, 10, 21, 9, 51, 30}), hostUrl);
        Integer status = info.getStatus();
        values.put(decrypt_string.decrypt(new int[]{28376, 180, 189, 174, 189, 180}), status);
        Integer retryCount = info.getRetryCount();
        values.put(decrypt_string.decrypt(new int[]{47074, 150, 138, 139, 144, 134, 189, 144, 135, 146, 141, 144, 150}), retryCount);
        // An empty or null request id leaves its column out of the insert, so the column takes its
        // default value.
        if (!TextUtils.isEmpty(info.getRequestId())) {
            String reportUrls = info.getRequestId();
            values.put(decrypt_string.decrypt(new int[]{59034, 232, 255, 251, 233, 245, 244}), reportUrls);
        }
        return values;
    }

    /**
     * Each successful call takes one reference that the caller must give back through release().
     * Returns null when init() has not run.
     */
    private SQLiteDatabase getDatabase() {
        synchronized (this) {
            // Without a helper no reference is counted, so refCount is never raised by a call that
            // returns null.
            if (dbHelper == null) {
                VADLog.w(decrypt_string.decrypt(new int[]{8484, 96, 102, 105, 69, 74, 69, 67, 65, 86}), decrypt_string.decrypt(new int[]{36322, 140, 141, 150, 194, 129, 131, 142, 142, 194, 166, 160, 175, 131, 140, 131, 133, 135, 144, 194, 139, 140, 139, 150, 194, 143, 135, 150, 138, 141, 134, 195, 195}));
            } else {
                // The count is raised before the open attempt, so a concurrent release() cannot
                // reach zero and close the connection in between.
                int count = refCount.incrementAndGet();
                // Only the 0-to-1 step opens the database. Later callers reuse the same object
                // until release() brings the count back to zero.
                if (count == 1) {
                    // Opening new database
                    try {
                        database = dbHelper.getWritableDatabase();
                    } catch (RuntimeException e) {
                        // Takes back the increment when opening fails, so the next caller again
                        // sees count 1 and retries the open.
                        refCount.decrementAndGet();
                        throw e;
                    }
                }
                // Every caller shares this one SQLiteDatabase object. For example, a query on the
                // caller's thread and a queued insert use the same connection at the same time.
                return database;
            }
        }
        // Reached only when dbHelper is null, after the warning above.
        return null;
    }

    private Cursor queryCursor(SQLiteDatabase database) {
        // The selection is put together from three pieces and passed as the WHERE clause without
        // bind arguments.
        StringBuffer sb = new StringBuffer();
        sb.append(decrypt_string.decrypt(new int[]{21150, 236, 251, 238, 241, 236, 234, 193, 248, 242, 255, 249})).append(decrypt_string.decrypt(new int[]{38711, 23, 10, 6})).append(decrypt_string.decrypt(new int[]{15496, 168, 228, 225, 229, 225, 252, 168, 185, 184, 184}));
        String selection = sb.toString();
        // A null projection returns every column, which queryAll() needs because it looks up each
        // column by name with getColumnIndexOrThrow.
        return database.query(decrypt_string.decrypt(new int[]{49317, 211, 204, 211, 202, 250, 215, 192, 213, 202, 215, 209, 250, 208, 215, 201}), null, selection, null, null, null, null);
    }

    /**
     * Gives back one reference taken by getDatabase() and closes the connection when the count
     * reaches zero. Calls with no open database only log and leave refCount unchanged.
     */
    private void release() {
        synchronized (this) {
            // Before init() there is nothing to release, so the call only logs.
            if (dbHelper == null) {
                VADLog.w(decrypt_string.decrypt(new int[]{3623, 99, 101, 106, 70, 73, 70, 64, 66, 85}), decrypt_string.decrypt(new int[]{20208, 158, 159, 132, 208, 147, 145, 156, 156, 208, 180, 178, 189, 145, 158, 145, 151, 149, 130, 208, 153, 158, 153, 132, 208, 157, 149, 132, 152, 159, 148, 209, 209}));
            } else if (database == null) {
                VADLog.w(decrypt_string.decrypt(new int[]{47879, 67, 69, 74, 102, 105, 102, 96, 98, 117}), decrypt_string.decrypt(new int[]{62283, 47, 42, 63, 42, 41, 42, 56, 46, 107, 35, 42, 56, 107, 37, 36, 63, 107, 36, 59, 46, 37, 46, 47, 106, 106}));
            } else {
                // Closing database (when no other db references)
                try {
                    // This is only reached when a database is open; a failed getDatabase() has
                    // already taken back its count. Closing happens only at zero, and the field
                    // is cleared so the next getDatabase() reopens it.
                    if (refCount.decrementAndGet() == 0) {
                        database.close();
                        database = null;
                    }
                } catch (Exception e) {
                    //异常不处理
                }
            }
        }
    }

}
