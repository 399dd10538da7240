package com.bytedance.sdk.openadsdk.core.config;

/**
 * A time window of an ad, start and end.
 */
public class TimeRange {
    private long start;
    private long end;

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
