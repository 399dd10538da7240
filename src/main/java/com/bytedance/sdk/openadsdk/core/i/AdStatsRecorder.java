package com.bytedance.sdk.openadsdk.core.i;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the download progress of the ad apps by url (written for the ugeno loader and the splash
 * view, which record each download state: 1 idle, 2 paused, 3 active, 4 failed, 5 finished,
 * 6 installed, with the percent).
 */
public final class AdStatsRecorder {
    private static final Map<String, int[]> PROGRESS = new ConcurrentHashMap<>();

    private AdStatsRecorder() {
    }

    public static void recordProgress(String url, int state, int progress) {
        if (url != null) {
            PROGRESS.put(url, new int[]{state, progress});
        }
    }
}
