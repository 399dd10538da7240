package com.vivo.unionsdk.utils;

import android.os.SystemClock;

/**
 * UI helpers.
 */
public class UIUtils {

    private static final long FAST_CLICK_MS = 800;
    private static long lastClick = 0;

    /**
     * True when called again within 800 ms of the previous call (a double tap to ignore).
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClick != 0 && now - lastClick < FAST_CLICK_MS;
        lastClick = now;
        return fast;
    }
}
