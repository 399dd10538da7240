package com.bytedance.sdk.openadsdk.core.stats;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * Written from its caller (ln.stats.AdEventTracker): told a play's start (its cache status and
 * cached bytes) and the start time of a play's end. What these statistics feed is not in the tree
 * and nothing reads them, so they are not kept.
 */
public class PlayStatRecorder {
    public static void recordPlay(int status, long cachedBytes, AdData ad, VideoConfig config) {
    }

    public static void recordPosition(long startTime, AdData ad, VideoConfig config) {
    }
}
