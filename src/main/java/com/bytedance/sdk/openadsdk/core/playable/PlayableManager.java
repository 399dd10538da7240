package com.bytedance.sdk.openadsdk.core.playable;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.volume.AdListCallback;

/**
 * Written from its caller (the ugeno video template asks it first for an ad's list, and frees it
 * on resume): the playable ads kept for an ad. Nothing in the tree keeps any, so it never answers
 * the load (the template then requests the ads) and has nothing to free.
 */
public class PlayableManager {
    private static final PlayableManager INSTANCE = new PlayableManager();

    public static PlayableManager getInstance() {
        return INSTANCE;
    }

    /** True when it answered the callback with kept ads; none are kept. */
    public boolean tryLoad(AdData ad, AdListCallback callback) {
        return false;
    }

    public void release(AdData ad) {
    }

    /** When it began loading the ad's list (jsbridge.PlayableAdListHandler); it loads none: 0. */
    public long getStartTime(AdData ad) {
        return 0;
    }
}
