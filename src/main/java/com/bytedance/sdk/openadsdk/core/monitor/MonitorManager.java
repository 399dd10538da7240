package com.bytedance.sdk.openadsdk.core.monitor;

import com.bytedance.sdk.openadsdk.core.event.EventStats;

/**
 * The SDK's report monitor (written for the ugeno loader, which flushes it when its page goes):
 * flushing hands the queued events to the upload.
 */
public final class MonitorManager {
    private static final MonitorManager INSTANCE = new MonitorManager();

    private MonitorManager() {
    }

    public static MonitorManager getInstance() {
        return INSTANCE;
    }

    public void flush() {
        EventStats.flushQueue();
    }
}
