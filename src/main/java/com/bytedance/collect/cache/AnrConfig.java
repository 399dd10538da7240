package com.bytedance.collect.cache;

/** How long the main thread may block, in seconds, before the monitor counts it as an ANR. */
public class AnrConfig {
    private static volatile long timeout = 5L;

    public static void setTimeout(long seconds) {
        timeout = seconds;
    }

    public static long getTimeout() {
        return timeout;
    }
}
