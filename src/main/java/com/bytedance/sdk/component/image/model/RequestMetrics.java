package com.bytedance.sdk.component.image.model;

/**
 * The timing of one image fetch (start, response, end, in wall-clock milliseconds), kept on the
 * network answer when its request asks for it. Written from its caller (openadsdk.network
 * NetworkFactory).
 */
public class RequestMetrics {
    private long startTime;
    private long responseTime;
    private long endTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
