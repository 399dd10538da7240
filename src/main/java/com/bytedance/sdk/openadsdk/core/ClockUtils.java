package com.bytedance.sdk.openadsdk.core;

/**
 * The difference between the server's clock and the device's, in ms (written for
 * DeviceInfoCollector, which sends it when positive). Nothing in the tree measures it, so it is 0.
 */
public final class ClockUtils {
    private static final long timeOffset = 0L;

    private ClockUtils() {
    }

    public static long getTimeOffset() {
        return timeOffset;
    }
}
