/*
 * Limits how often requests may pass. Each instance keeps a queue of recent hits and refuses a new
 * one when the queue is full and its oldest hit is still inside the time window set by the
 * subclass. The blocked flag and block duration are static, so every instance of every subclass
 * reads and writes the same pair. tryRequest sets the flag and posts a delayed reset on the main
 * looper.
 */
package com.bytedance.sdk.openadsdk.core.monitor;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public abstract class FrequencyLimiter {
    private static volatile boolean blocked = false;
    private static volatile long blockDuration = 0L;

    private static class Hit {
        final private long timestamp;
        final private String key;

        private Hit(long timestamp, String key) {
            this.timestamp = timestamp;
            this.key = key;
        }
    }

    final private Queue<Hit> records = new LinkedList<>();
    private Handler handler;

    protected abstract int getMaxCount();

    // in millis
    protected abstract long getWindowMillis();

    /**
     * Returns true when the new hit must be rejected, and a rejected hit is not recorded. The head
     * of the queue is the oldest hit. When the queue holds maxCount hits and that oldest hit is
     * older than the window, it is dropped and the new hit appended; otherwise the remaining wait
     * is stored. Example: with max 3, window 1000 ms and hits at 0, 200 and 400, a hit at 600
     * waits 400 ms, and a hit at 1100 replaces the one at 0.
     */
    private synchronized boolean tryRecord(String key) {
        long now = System.currentTimeMillis();
        int maxCount = getMaxCount();
        long wms = getWindowMillis();
        // The size() > 0 test means that, with a maxCount of zero or less, an empty queue still
        // accepts its first hit.
        if (records.size() > 0 && records.size() >= maxCount) {
            long latest = records.peek().timestamp;
            long duration = Math.abs(now - latest);
            if (duration > wms) {
                records.poll();
                records.offer(new Hit(now, key));
            } else {
                setBlockDuration(wms - duration);
                return true;
            }
        } else {
            records.offer(new Hit(now, key));
        }
        return false;
    }

    protected FrequencyLimiter() {
    }

    public synchronized boolean tryRequest(String key) {
        if (tryRecord(key)) {
            setBlocked(true);
            // blockDuration was just set by tryRecord inside the same synchronized call, so the
            // delay matches this rejection.
            scheduleUnblock(blockDuration);
        } else {
            setBlocked(false);
        }
        return blocked;
    }

    private void scheduleUnblock(long delay) {
        if (handler == null) {
            // The handler is created lazily on the main looper, so the unblock runs there
            // whichever thread called tryRequest.
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FrequencyLimiter.this.setBlocked(false);
            }
        }, delay);
    }

    private synchronized void setBlocked(boolean block) {
        blocked = block;
    }

    public boolean isBlocked() {
        return blocked;
    }

    private synchronized void setBlockDuration(long delay) {
        blockDuration = delay;
    }

    /**
     * find the most frequent key in the hits queue.
     */
    public String getMostFrequentKey() {
        synchronized (this) {
            Map<String, Integer> keyCounts = new HashMap<>();
            for (Hit hit : this.records) {
                if (keyCounts.containsKey(hit.key)) {
                    keyCounts.put(hit.key, keyCounts.get(hit.key) + 1);
                } else {
                    keyCounts.put(hit.key, 1);
                }
            }

            // This value is returned unchanged when the queue is empty. On equal counts, the first
            // key met in HashMap iteration order wins, because only a strictly larger count
            // replaces it.
            String mostFrequentKey = com.common.decrypt_string.decrypt(new int[]{14184});
            int maxCount = Integer.MIN_VALUE;
            for (String key : keyCounts.keySet()) {
                int count = keyCounts.get(key);
                if (maxCount < count) {
                    maxCount = count;
                    mostFrequentKey = key;
                }
            }
            return mostFrequentKey;
        }
    }
}
