package com.bytedance.sdk.openadsdk.core.config;

/**
 * Timing of the tracking hint: when it starts, the step between updates and when it ends (ms).
 */
public class TrackingHolder {
    private long startTime;
    private long stepTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public long getStepTime() {
        return stepTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
