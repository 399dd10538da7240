// Stand-in for the live-room metrics library (com.bytedance.android.metrics), which is not
// available: collects the fields of one live metric.
package com.bytedance.android.metrics;

public class LiveMetricsBuilder {
    private final LiveMetrics metrics = new LiveMetrics();

    public LiveMetricsBuilder roomId(long roomId) {
        metrics.roomId = roomId;
        return this;
    }

    public LiveMetricsBuilder anchorId(String anchorId) {
        metrics.anchorId = anchorId;
        return this;
    }

    public LiveMetricsBuilder requestId(String requestId) {
        metrics.requestId = requestId;
        return this;
    }

    public LiveMetricsBuilder enterFromMerge(EnterFromMerge enterFromMerge) {
        metrics.enterFromMerge = enterFromMerge;
        return this;
    }

    public LiveMetricsBuilder enterMethod(EnterMethod enterMethod) {
        metrics.enterMethod = enterMethod;
        return this;
    }

    public LiveMetricsBuilder actionType(ActionType actionType) {
        metrics.actionType = actionType;
        return this;
    }

    public LiveMetricsBuilder duration(long duration) {
        metrics.duration = duration;
        return this;
    }

    public LiveMetrics build() {
        return metrics;
    }
}
