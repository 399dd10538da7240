package com.bytedance.sdk.openadsdk.core;

/**
 * The difference between the server's clock and the device's, in ms (written for
 * DeviceInfoCollector, which sends it when positive). Nothing in the tree measures it yet, so it
 * stays 0 until setTimeOffset is called.
 */
public final class ClockUtils {
    private static volatile long timeOffset;

    private ClockUtils() {
    }

    public static long getTimeOffset() {
        return timeOffset;
    }

    public static void setTimeOffset(long offset) {
        timeOffset = offset;
    }
}
