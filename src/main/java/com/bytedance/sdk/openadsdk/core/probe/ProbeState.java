package com.bytedance.sdk.openadsdk.core.probe;

/**
 * The shared result of the last preload probe: its state (0 connect failed, 1 connected, 3 no
 * answer in time) and the times the refresh tasks schedule from.
 */
public final class ProbeState {
    private static final ProbeState INSTANCE = new ProbeState();

    private int state = -1;
    private long preloadTime;
    private long retryTime;

    private ProbeState() {
    }

    public static ProbeState getInstance() {
        return INSTANCE;
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    /**
     * cacheTime: when the probe's result was cached (the next preload counts from it);
     * expiredTime: when it expired (the next retry counts from it).
     */
    public synchronized void setTimes(long cacheTime, long expiredTime) {
        preloadTime = cacheTime;
        retryTime = expiredTime;
    }

    public synchronized long getPreloadTime() {
        return preloadTime;
    }

    public synchronized long getRetryTime() {
        return retryTime;
    }
}
