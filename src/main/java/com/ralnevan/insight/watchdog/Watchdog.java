package com.ralnevan.insight.watchdog;

/**
 * Reset while a crash is handled. Nothing reads the time of a reset, so none is kept.
 */
public final class Watchdog {
    private static final Watchdog instance = new Watchdog();

    private Watchdog() {
    }

    public static Watchdog getInstance() {
        return instance;
    }

    public static void reset() {
    }
}
