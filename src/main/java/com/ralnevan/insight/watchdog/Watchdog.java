package com.ralnevan.insight.watchdog;

import android.os.SystemClock;

/**
 * Keeps the uptime of its last reset; a crash being handled resets it.
 */
public final class Watchdog {
    private static final Watchdog instance = new Watchdog();
    private static volatile long resetTime = SystemClock.uptimeMillis();

    private Watchdog() {
    }

    public static Watchdog getInstance() {
        return instance;
    }

    public static void reset() {
        resetTime = SystemClock.uptimeMillis();
    }
}
