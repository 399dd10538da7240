/*
 * Keeps request counts for each position, split into one bucket per day and stored in
 * SharedPreferences, with windowCount days kept. Each FrequencyCounter holds today's count and a
 * carry that sums the earlier days; its total is the two added together. A counter increases at
 * most once per windowMillis and writes today's bucket back through saveCount. reset reloads every
 * bucket once the stored resetTime has passed. A read-write lock lets getTotal calls run side by
 * side while a reload holds them off.
 */
package com.qq.e.comm.plugin.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.ads.comm.plugin.util.TimeRangeUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import yaq.gdtadv;

public class FrequencyLimiter {
    private static volatile FrequencyLimiter instance;
    /**
     * Read from config with a default of 3. When it is 0 or less, the constructor leaves counters
     * and prefs null and windowMillis at 0.
     */
    private final int windowCount;
    /**
     * Configured in seconds and turned into milliseconds: the default of 1 gives 1000 ms between
     * increments.
     */
    private long windowMillis;

    private SharedPreferences prefs;
    private volatile SharedPreferences.Editor editor;
    private Map<Integer, FrequencyCounter> counters;

    private long readTimestamp(String key) {
        return gdtadv.getJresult(340, 0, this, key);
    }
    private FrequencyLimiter() {
        PluginManager manager = PluginManager.getInstance();
        ConfigManager configManager = manager.getHelper();

        windowCount = configManager.getInt(decrypt_string.decrypt(new int[]{7747, 49, 37, 49, 55, 52}), 3); // 统计3天
        if (windowCount > 0) {
            counters = new ConcurrentHashMap<>();
            prefs = getPrefs(manager.getAppContext());
            // loadCounters runs before windowMillis is set, so while it runs windowMillis is still
            // 0.
            loadCounters();

            windowMillis = configManager.getInt(decrypt_string.decrypt(new int[]{31885, 255, 235, 255, 254, 249}), 1) * 1000L;
        }
    }

    private SharedPreferences getPrefs(Context context) {
        return (SharedPreferences) gdtadv.getobjresult(341, 0, this, context);
    }

    private FrequencyCounter getCounter(int position) {
        return (FrequencyCounter) gdtadv.getobjresult(342, 0, this, position);
    }

    private String buildKey(int index, long startTime) {
        return (String) gdtadv.getobjresult(343, 0, this, index, startTime);
    }

    private void clearAll() {
        gdtadv.getVresult(345, 0, this);
    }


    private void saveCount(String key, int count) {
        gdtadv.getVresult(347, 0, this, key, count);
    }

    private void loadCounters() {
        gdtadv.getVresult(349, 0, this);
    }


    public static FrequencyLimiter getInstance() {
        return (FrequencyLimiter) gdtadv.getobjresult(351, 1);
    }

    private boolean isEnabled() {
        return gdtadv.getZresult(352, 0, this);
    }

    Pair<Integer, Integer> getCounts(int requestMethod) {
        return (Pair<Integer, Integer>) gdtadv.getobjresult(353, 0, this, requestMethod);
    }

    private class FrequencyCounter {
        private final int index;
        private final AtomicLong lastWindowStart = new AtomicLong(0);
        private final AtomicInteger count = new AtomicInteger(0);
        private final AtomicInteger carry = new AtomicInteger(0);
        /**
         * Start of the day at offset 1 relative to load's offsets, which run from 0 down to
         * -(windowCount-1); reset does nothing before this time.
         */
        private long resetTime;
        /**
         * Fair mode, so a waiting reset is not held off forever by a stream of readers.
         */
        private final ReentrantReadWriteLock lock;
        private String key;

        private FrequencyCounter(int index) {
            this.index = index;
            lock = new ReentrantReadWriteLock(true);
            load();
        }

        /**
         * Returns today's count plus the carried total, and bumps today's count when more than
         * windowMillis has passed since the last bump.
         */
        private int getTotal() {
            Lock readLock = lock.readLock();
            int count = 0;
            try {
                readLock.lock();
                // 读取最后时间戳
                long storedValue = lastWindowStart.get();
                // 获取当前时间
                long currentTime = System.currentTimeMillis();
                // 获取当前间隔
                long diff = currentTime - storedValue;
                // compareAndSet lets only one of several racing threads move the window start, so
                // each window adds 1 at most once. Example: windowMillis 1000, last start 5000,
                // call at 6200 gives diff 1200, so count goes from 4 to 5 and is saved; a call at
                // 6800 gives diff 600 and returns the count unchanged.
                if (diff > windowMillis && lastWindowStart.compareAndSet(storedValue, currentTime)) {
                    count = this.count.incrementAndGet();
                    saveCount(key, count);
                } else {
                    count = this.count.get();
                }
                return count + carry.get();
            } finally {
                readLock.unlock();
            }
        }

        /**
         * Offset 0 becomes today's key and count. Offsets -1 and below are added onto carry, so
         * carry has to be cleared first by its caller or it would count those days twice.
         */
        private void load() { // recalculate total
            for (int i = 0; i < windowCount; ++i) {
                long time = TimeRangeUtil.getDayStartMillis(-i);
                String name = buildKey(index, time);
                int count = prefs.getInt(name, 0);
                if (i == 0) {
                    key = name;
                    this.count.set(count);
                } else {
                    carry.addAndGet(count);
                }
            }

            resetTime = TimeRangeUtil.getDayStartMillis(1);
        }

        private void reset() {
            long current = System.currentTimeMillis();
            // A cheap check without the lock, so most calls return before taking the write lock.
            if (current < resetTime) return;

            Lock writeLock = lock.writeLock();
            try {
                writeLock.lock();
                // Checked again under the lock so that only the first thread to get past resetTime
                // reloads; the others find resetTime already moved on by load.
                if (System.currentTimeMillis() < resetTime) return;

                // With the start set to 0, the next getTotal sees a large diff and increments
                // right away for the new day.
                lastWindowStart.set(0);
                carry.set(0);
                load();
            } finally {
                writeLock.unlock();
            }
        }
    }
}
