package com.vivo.unionsdk.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops a repeated call of the same method made within a short time (a double tap on login or
 * pay).
 */
public class DoubleCallInterceptor {

    private static final long INTERVAL_MS = 1000;
    private static final Map<String, Long> lastCalls = new HashMap<>();

    /**
     * True if the same method was called less than a second ago; the call is then to be dropped.
     */
    public static synchronized boolean intercept(String method) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastCalls.get(method);
        lastCalls.put(method, now);
        return last != null && now - last < INTERVAL_MS;
    }
}
