package com.qq.e.comm.plugin.splash;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Per-position splash counters of this process: the rotation index over cached ads, and the count
 * of visible (not delivered) ads that the next requests send as their retry count; a new preload
 * cache for the position starts both again.
 */
public class SplashCounter {
    private static final Map<String, AtomicInteger> index = new ConcurrentHashMap<>();
    private static final Map<String, AtomicInteger> visible = new ConcurrentHashMap<>();

    private static AtomicInteger of(Map<String, AtomicInteger> map, String posId) {
        AtomicInteger c = map.get(posId);
        if (c == null) {
            map.putIfAbsent(posId, new AtomicInteger());
            c = map.get(posId);
        }
        return c;
    }

    /** The position's next rotation value (0, 1, 2, ...). */
    static int nextIndex(String posId) {
        return of(index, posId).getAndIncrement();
    }

    static void recordVisible(String posId) {
        of(visible, posId).incrementAndGet();
    }

    public static int getRetryCount(String posId) {
        return of(visible, posId).get();
    }

    public static void onCacheRewritten(String posId) {
        index.remove(posId);
        visible.remove(posId);
    }

    /** A preload is made only while the splash preload switch is on. */
    public static boolean isPreloadAllowed(String posId) {
        return SplashConfig.isPreloadEnabled();
    }
}
