/*
 * Keeps three persistent, time-bounded queues of JSON records in SharedPreferences, each under its
 * own fixed key. countEvent and recordResult each build an hour-bucketed entry and merge it with
 * the newest entry of the same hour. They then pass it to addRecord, which trims the queue by size
 * and by the RemoteConfig window and writes it back. The constructor reloads the queues so counts
 * survive restarts, and getRecentRecords reads the primary queue filtered by age.
 */
package com.bytedance.sdk.component.panglearmor.metrics;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.panglearmor.SoftDecTool;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordCache {
    // 单例
    private static volatile RecordCache instance;

    /**
     * May be null; loadRecords then returns empty lists and saveRecords does nothing, so the
     * queues live only in memory.
     */
    private SharedPreferences prefs = null;

    // 三个队列
    private LinkedList<JSONObject> primaryRecords = null;
    private LinkedList<JSONObject> secondaryRecords = null;
    private LinkedList<JSONObject> tertiaryRecords = null;

    // 最大记录数 = 滑动窗口/上报间隔
    private long maxSize = 0;

    // 构造函数，初始化队列并加载数据
    public RecordCache() {
        // Each queue is read back from its own key. The size cap is computed once here as window
        // over interval (12 h / 3 min = 240 with defaults), so later RemoteConfig updates do not
        // change it.
        prefs = SoftDecTool.getSharedPreferences(decrypt_string.decrypt(new int[]{55106,50, 43, 54, 42, 35, 48}));
        primaryRecords = loadRecords(decrypt_string.decrypt(new int[]{46391,68, 71, 104, 86, 89, 80, 91, 82}));
        secondaryRecords = loadRecords(decrypt_string.decrypt(new int[]{1821,110, 109, 66, 110, 126, 111, 120, 120, 115}));
        tertiaryRecords = loadRecords(decrypt_string.decrypt(new int[]{43666,225, 226, 205, 252, 247, 230}));
        // 计算最大记录数
        maxSize = RemoteConfig.getInstance().getWindowMillis() / RemoteConfig.getInstance().getIntervalMillis();
    }

    // 获取单例实例（双重检查锁定）
    public static RecordCache getInstance() {
        // Double-checked locking: the inner check stops two threads that both saw null from
        // building two instances, and the volatile field publishes a fully constructed object.
        if (instance == null) {
            synchronized (RecordCache.class) {
                if (instance == null) {
                    instance = new RecordCache();
                }
            }
        }
        return instance;
    }

    // 根据键获取对应的 LinkedList<JSONObject>
    public LinkedList<JSONObject> getRecords(String key) {
        // Returns the live list for one of three fixed keys; any other key gives null, which
        // addRecord treats as a no-op.
        if (decrypt_string.decrypt(new int[]{17620,167, 164, 139, 181, 186, 179, 184, 177}).equals(key)) {
            return primaryRecords;
        } else if (decrypt_string.decrypt(new int[]{12336,67, 64, 111, 67, 83, 66, 85, 85, 94}).equals(key)) {
            return secondaryRecords;
        } else if (decrypt_string.decrypt(new int[]{14524,207, 204, 227, 210, 217, 200}).equals(key)) {
            return tertiaryRecords;
        }
        return null;
    }

    // 添加记录到队列，实现 FIFO 滑动窗口
    public void addRecord(JSONObject record, String key) {
        LinkedList<JSONObject> records = getRecords(key);
        if (records == null) return;

        // 添加记录
        records.add(record);

        // 将已超过最大记录数的早期数据删除掉
        if (records.size() > maxSize) {
            // Each call adds one record and drops at most one, so a queue at the cap stays at
            // maxSize.
            records.removeFirst();
        }

        // 检查所有记录是否在滑动窗口范围内
        long currentTime = System.currentTimeMillis();
        // Records older than now minus the window are removed, as are records stamped in the
        // future. A record without the time field reads as 0, so it always falls outside the
        // window.
        long windowStartTime = currentTime - RemoteConfig.getInstance().getWindowMillis();
        JSONObject lastOutOfWindow = null;
        Iterator<JSONObject> iterator = records.iterator();

        while (iterator.hasNext()) {
            JSONObject storedRecord = iterator.next();
            long recordTime = storedRecord.optLong(decrypt_string.decrypt(new int[]{53379,247}), 0);
            if (recordTime < windowStartTime) {
                lastOutOfWindow = storedRecord;
                iterator.remove();
            } else if (recordTime > currentTime) {
                // 删除未来时间的数据
                iterator.remove();
            }
        }

        // 记录不足两条时，把最后一条窗口外的记录放回队列前面
        if (lastOutOfWindow != null &&records.size() < 2) {
            // Keeps two points when older history exists. With a 12 h window, entries at now-13h
            // and now-1h leave one after trimming, so the now-13h entry is put back in front.
            records.addFirst(lastOutOfWindow);
        }

        // 保存更新后的队列
        saveRecords(key, records);
    }

    /**
     * Ignores every record type but one fixed value, then adds or merges a count into the second
     * queue.
     */
    public void countEvent(String recordType) {
        synchronized (this) {
            long currentTime = System.currentTimeMillis();
            if (!decrypt_string.decrypt(new int[]{53744,145, 158, 148, 130, 159, 153, 148, 222, 153, 158, 132, 149, 158, 132, 222, 145, 147, 132, 153, 159, 158, 222, 163, 179, 162, 181, 181, 190, 175, 191, 182, 182}).equals(recordType))
                return;

            LinkedList<JSONObject> records = getRecords(decrypt_string.decrypt(new int[]{4084,135, 132, 171, 135, 151, 134, 145, 145, 154}));
            int count = 1;
            // 同一小时内的记录合并计数
            if (records!=null && records.size() > 0) {
                JSONObject last = records.getLast();
                // Hour buckets are epoch milliseconds divided by 3,600,000. A last entry with
                // count 4 at 10:20 plus an event at 10:45 becomes one entry with count 5 stamped
                // 10:45.
                if (last.optLong(decrypt_string.decrypt(new int[]{53976,172}), 0) / (60 * 60 * 1000) == currentTime / (60 * 60 * 1000)) {
                    count += last.optInt(decrypt_string.decrypt(new int[]{58654,104, 127, 114}), 0);
                    records.removeLast();
                }
            }

            // 统计
            JSONObject newLast = new JSONObject();
            try {
                newLast.put(decrypt_string.decrypt(new int[]{14325,129}), currentTime);
                newLast.put(decrypt_string.decrypt(new int[]{21593,47, 56, 53}), count);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            addRecord(newLast, decrypt_string.decrypt(new int[]{52682,185, 186, 149, 185, 169, 184, 175, 175, 164}));
        }
    }

    public void recordResult(int resultState) {
        synchronized (this) {
            long currentTime = System.currentTimeMillis();
            // 按位标识保存结果
            int count = 0;
            // Result flags: state 4 sets bit 1, any other positive state sets bit 2, and zero or
            // negative adds nothing.
            if (resultState == 4) {
                count = 1;
            }else if (resultState > 0) {
                count = 2;
            }

            LinkedList<JSONObject> records = getRecords(decrypt_string.decrypt(new int[]{18652,175, 172, 131, 178, 185, 168}));
            if (records!=null && records.size() > 0) {
                JSONObject last = records.getLast();
                if (last.optLong(decrypt_string.decrypt(new int[]{58439,51}), 0) / (60 * 60 * 1000) == currentTime / (60 * 60 * 1000)) {
                    // ORs with the same-hour entry, so a 4 and then a 2 within one hour leave a
                    // single entry of value 3.
                    count |= last.optInt(decrypt_string.decrypt(new int[]{7312,230, 241, 252}), 0);
                    records.removeLast();
                }
            }

            // 统计
            JSONObject newLast = new JSONObject();
            try {
                newLast.put(decrypt_string.decrypt(new int[]{23505,165}), currentTime);
                newLast.put(decrypt_string.decrypt(new int[]{18809,15, 24, 21}), count);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            addRecord(newLast, decrypt_string.decrypt(new int[]{50934,133, 134, 169, 152, 147, 130}));
        }
    }

    // 从 SharedPreferences 加载队列
    private LinkedList<JSONObject> loadRecords(String key) {
        LinkedList<JSONObject> list = new LinkedList<>();
        if (prefs == null) return list;
        // A missing key yields the fixed default string. Blank pieces are skipped, and a piece
        // that fails to parse is logged and dropped without stopping the load.
        String saveString = prefs.getString(key, decrypt_string.decrypt(new int[]{10118}));
        if (!TextUtils.isEmpty(saveString)) {
            String[] temp = saveString.split(decrypt_string.decrypt(new int[]{23105,29, 61}));
            for (String string : temp) {
                if (!TextUtils.isEmpty(string)) {
                    try {
                        list.add(new JSONObject(string));
                    } catch (Exception e) {
                        Logger.log(decrypt_string.decrypt(new int[]{43079,36, 36, 53, 43, 40, 32}), decrypt_string.decrypt(new int[]{63030,87, 82, 82, 22, 90, 95, 69, 66, 22, 95, 66, 83, 91, 22, 80, 87, 95, 90, 83, 82}));
                    }
                }
            }

        }
        return list;
    }

    // 保存队列到 SharedPreferences
    public void saveRecords(String key, LinkedList<JSONObject> list) {
        if (list == null || prefs == null) return;

        StringBuilder builder = new StringBuilder();
        for (JSONObject record : list) {
            // Every record, the last included, is followed by the same separator that loadRecords
            // splits on.
            builder.append(record.toString()).append(decrypt_string.decrypt(new int[]{32809,117, 85}));
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, builder.toString());
        editor.apply();
    }

    // 获取滑动窗口内的数据，仅支持 PrimaryRecords
    public LinkedList<JSONObject> getRecentRecords(long value) {
        // A zero span returns the primary queue object itself, so callers that modify it modify
        // the cache.
        if (value == 0) {
            return primaryRecords;
        }
        LinkedList<JSONObject> recentRecords = new LinkedList<>();
        long currentTime = System.currentTimeMillis();
        JSONObject lastOutOfWindow = null;

        for (JSONObject record : primaryRecords) {
            long recordTime = record.optLong(decrypt_string.decrypt(new int[]{54733,185}), 0);
            // Keeps records younger than value milliseconds. As in addRecord, if fewer than two
            // qualify, the last older record in list order is prepended.
            if (currentTime - recordTime < value) {
                recentRecords.add(record);
            } else {
                lastOutOfWindow = record;
            }
        }

        // 记录不足两条时，把最后一条窗口外的记录放到前面
        if (lastOutOfWindow != null &&recentRecords.size() < 2) {
            recentRecords.addFirst(lastOutOfWindow);
        }
        return recentRecords;
    }
}
