/*
 * Keeps cache entries in a per-type in-memory map backed by an SQLite table reached through
 * DatabaseHelper, so repeated lookups skip the database. A query checks the map first, then reads
 * one row and stores what it finds back in the map. Insert, delete and clearType change the map at
 * once on the caller's thread and queue the matching database write on a one-thread executor, so
 * writes run one at a time in submission order. deleteByKeys changes both the map and the table on
 * the caller's thread.
 */
package com.bykv.vk.openvk.component.video.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.sdk.component.thread.PriorityThreadFactory;
import com.common.decrypt_string;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class CacheEntryStore {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built store.
     */
    private static volatile CacheEntryStore instance;
    /**
     * Built from the application context, so the store does not keep an Activity or other
     * short-lived context alive.
     */
    private final DatabaseHelper dbHelper;
    // 内存缓存：按类型分开的两张Hash表
    private final SparseArray<Map<String, CacheEntry>> mapsByType = new SparseArray<>(2);
    // 使用SingleThread执行器
    private final Executor executor = new java.util.concurrent.ThreadPoolExecutor(0, 1,
            60L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
            new PriorityThreadFactory(5, decrypt_string.decrypt(new int[]{18359, 193, 222, 211, 210, 216, 232, 199, 197, 216, 207, 206, 232, 211, 213})));
    /**
     * Compiled lazily on first insert and then reused; only the executor's single thread touches
     * it, so binding and executing never overlap.
     */
    private volatile SQLiteStatement insertStatement;

    private CacheEntryStore(Context context) {
        dbHelper = new DatabaseHelper(context.getApplicationContext());
        mapsByType.put(0, new ConcurrentHashMap<String, CacheEntry>());
        mapsByType.put(1, new ConcurrentHashMap<String, CacheEntry>());
    }

    /**
     * Returns the instance of CacheEntryStore which is singleton
     */
    public static CacheEntryStore getInstance(Context context) {
        // The first call creates the store, so only the first caller's context is used; later
        // contexts are ignored.
        if (instance == null) {
            synchronized (CacheEntryStore.class) {
                if (instance == null) {
                    instance = new CacheEntryStore(context);
                }
            }
        }
        return instance;
    }

    public CacheEntry query(String key, int type) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // 先从内存缓存中查相应是否有记录
        Map<String, CacheEntry> map = mapsByType.get(type);
        // An unknown type gives a null map and a null entry, so the lookup falls through to the
        // database.
        CacheEntry en = map == null ? null : map.get(key);
        if (en != null) {
            return en;
        }
        // 查询数据库，根据Cache的类型和key进行查询
        Cursor cursor;
        SQLiteDatabase db;
        // Any failure to open or query the database is reported as a miss (null), not an
        // exception.
        try {
            db = dbHelper.getReadableDatabase();
        } catch (Throwable e) {
            return null;
        }
        String tableS = decrypt_string.decrypt(new int[]{19823, 25, 6, 11, 10, 0, 48, 7, 27, 27, 31, 48, 7, 10, 14, 11, 10, 29, 48, 27});
        String whereCloseS = decrypt_string.decrypt(new int[]{60430, 101, 107, 119, 51, 49, 46, 79, 64, 74, 46, 104, 98, 111, 105, 51, 49});
        try {
            // The selection is bound with the key and the type as text, in that order, and the
            // last argument caps the rows the query may return.
            cursor = db.query(tableS, null,
                    whereCloseS,
                    new String[]{
                            key,
                            String.valueOf(type)}, null, null, null,
                    decrypt_string.decrypt(new int[]{2826, 59}));
        } catch (Throwable e) {
            return null;
        }
        if (cursor == null) {
            return null;
        }
        boolean exists = false;
        // Only the first row is read, and only when it exists; otherwise en stays null and null is
        // returned.
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                exists = true;
            }
        }
        if (exists) {
            String keyColumn = decrypt_string.decrypt(new int[]{23359, 84, 90, 70});
            String entryKey;
            try {
                // Any missing column or read error makes the whole lookup return null.
                entryKey = cursor.getString(cursor.getColumnIndex(keyColumn));
            } catch (Throwable e) {
                return null;
            }
            String valueColumn = decrypt_string.decrypt(new int[]{15441, 60, 56, 60, 52});
            String value;
            try {
                value = cursor.getString(cursor.getColumnIndex(valueColumn));
            } catch (Throwable e) {
                return null;
            }
            String lengthColumn = decrypt_string.decrypt(new int[]{4914, 81, 93, 92, 70, 87, 92, 70, 126, 87, 92, 85, 70, 90});
            int length;
            try {
                length = cursor.getInt(cursor.getColumnIndex(lengthColumn));
            } catch (Throwable e) {
                return null;
            }
            String extraColumn = decrypt_string.decrypt(new int[]{42902, 243, 238, 226, 228, 247});
            try {
                String extra = cursor.getString(cursor.getColumnIndex(extraColumn));
                en = new CacheEntry(entryKey, value, length, type, extra);
            } catch (Throwable e) {
                return null;
            }
        }
        try {
            // The cursor is closed before caching, whether or not a row was found.
            cursor.close();
        } catch (Throwable e) {
            return null;
        }
        // query之后，在内存缓存中保留记录，便于以后的使用
        if (en != null && map != null) {
            map.put(key, en);
        }
        return en;
    }


    public void insert(final CacheEntry entry) {
        if (entry == null) {
            return;
        }
        // 添加到内存缓存的Map之中
        Map<String, CacheEntry> map = mapsByType.get(entry.type);
        // The memory entry is visible to query immediately, before the queued database write has
        // run.
        if (map != null) {
            map.put(entry.key, entry);
        }
        // 添加到数据库中
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // When the statement was compiled by an earlier insert, its old bindings are
                // cleared before the new values are bound.
                if (insertStatement != null) {
                    try {
                        insertStatement.clearBindings();
                    } catch (Throwable th) {
                        return;
                    }
                } else {
                    SQLiteDatabase db;
                    try {
                        db = dbHelper.getWritableDatabase();
                    } catch (Throwable th) {
                        return;
                    }
                    final String sql = decrypt_string.decrypt(new int[]{34538, 163, 164, 185, 175, 184, 190, 202, 163, 164, 190, 165, 202, 156, 131, 142, 143, 133, 181, 130, 158, 158, 154, 181, 130, 143, 139, 142, 143, 152, 181, 158, 202, 194, 129, 143, 147, 198, 135, 131, 135, 143, 198, 137, 133, 132, 158, 143, 132, 158, 166, 143, 132, 141, 158, 130, 198, 140, 134, 139, 141, 198, 143, 146, 158, 152, 139, 195, 202, 188, 171, 166, 191, 175, 185, 194, 213, 198, 213, 198, 213, 198, 213, 198, 213, 195});
                    try {
                        insertStatement = db.compileStatement(sql);
                    } catch (Throwable e) {
                        return;
                    }
                }
                try {
                    // Indexes 1 to 5 take key, value, length, type and extra in that order, which
                    // must match the placeholder order in the compiled SQL.
                    insertStatement.bindString(1, entry.key);
                    insertStatement.bindString(2, entry.value);
                    insertStatement.bindLong(3, entry.length);
                    insertStatement.bindLong(4, entry.type);
                    insertStatement.bindString(5, entry.extra);
                    insertStatement.executeInsert();
                } catch (Throwable th) {
                    // Any exception ends the task without a row; the memory entry put earlier
                    // stays in place.
                    return;
                }
            }
        });
    }

    /**
     * Removes the entry from memory at once; the row is deleted later on the executor thread,
     * matched by the url and the type.
     */
    public void delete(final String url, final int type) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, CacheEntry> map = mapsByType.get(type);
        if (map != null) {
            map.remove(url);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db;
                try {
                    db = dbHelper.getWritableDatabase();
                } catch (Throwable th) {
                    return;
                }
                String tableS = decrypt_string.decrypt(new int[]{19603, 229, 250, 247, 246, 252, 204, 251, 231, 231, 227, 204, 251, 246, 242, 247, 246, 225, 204, 231});
                String whereS = decrypt_string.decrypt(new int[]{13135, 36, 42, 54, 114, 112, 111, 14, 1, 11, 111, 41, 35, 46, 40, 114, 112});
                try {
                    db.delete(tableS, whereS, new String[]{url, String.valueOf(type)});
                } catch (Throwable th) {
                    return;
                }
            }
        });
    }

    public void deleteByKeys(Collection<String> urls, int type) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        // Holds every url followed by the type. For urls {"a","b"} and type 1, index starts at -1
        // so the pre-increments fill slots 0 and 1, and the type lands in slot 2: ["a","b","1"].
        String[] whereArgs = new String[urls.size() + 1];
        int index = -1;
        Map<String, CacheEntry> typeMap = mapsByType.get(type);
        for (String url : urls) {
            if (typeMap != null) {
                typeMap.remove(url);
            }
            whereArgs[++index] = url;
        }
        whereArgs[++index] = String.valueOf(type);
        SQLiteDatabase database;
        try {
            // Unlike the other write methods, this delete runs on the caller's thread; any failure
            // to open or delete is swallowed.
            database = dbHelper.getWritableDatabase();
        } catch (Throwable e) {
            return;
        }
        String tableS = decrypt_string.decrypt(new int[]{14847, 137, 150, 155, 154, 144, 160, 151, 139, 139, 143, 160, 151, 154, 158, 155, 154, 141, 160, 139});
        String whereS = new StringBuilder().append(decrypt_string.decrypt(new int[]{17276, 23, 25, 5, 92, 53, 50, 84})).append(placeholders(urls.size() + 1)).append(decrypt_string.decrypt(new int[]{52627, 186, 179, 210, 221, 215, 179})).append(decrypt_string.decrypt(new int[]{4951, 49, 59, 54, 48})).append(decrypt_string.decrypt(new int[]{5598, 227, 225})).toString();
        try {
            database.delete(tableS, whereS, whereArgs);
        } catch (Throwable th) {
        }
    }

    /**
     * Builds the selection fragment for {@code size} arguments
     */
    private String placeholders(int size) {
        // A size of zero or less returns a fixed fragment instead of a list.
        if (size <= 0) {
            return decrypt_string.decrypt(new int[]{32299});
        }
        // The capacity of two characters per argument is only a starting size. For size 3, one
        // opening fragment is appended, then the loop adds the repeated fragment twice.
        StringBuilder sb = new StringBuilder(size << 1);
        sb.append(decrypt_string.decrypt(new int[]{42980, 219}));
        for (int i = 1; i < size; i++) {
            sb.append(decrypt_string.decrypt(new int[]{37104, 220, 207}));
        }
        return sb.toString();
    }

    /**
     * Empties the memory map for the type at once; the rows of that type are deleted later on the
     * executor thread.
     */
    public void clearType(final int type) {
        Map<String, CacheEntry> map = mapsByType.get(type);
        if (map != null) {
            map.clear();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db;
                try {
                    db = dbHelper.getWritableDatabase();
                } catch (Throwable th) {
                    return;
                }
                String tableS = decrypt_string.decrypt(new int[]{19295, 41, 54, 59, 58, 48, 0, 55, 43, 43, 47, 0, 55, 58, 62, 59, 58, 45, 0, 43});
                String whereS = decrypt_string.decrypt(new int[]{11489, 135, 141, 128, 134, 220, 222});
                try {
                    db.delete(tableS, whereS, new String[]{String.valueOf(type)});
                } catch (Throwable e) {
                    return;
                }
            }
        });
    }
}
