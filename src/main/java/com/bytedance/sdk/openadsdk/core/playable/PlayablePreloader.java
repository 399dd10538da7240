package com.bytedance.sdk.openadsdk.core.playable;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * Written from its caller (RewardLoader.showAd: a playable ad counts as loaded once its playable
 * part is preloaded): what a playable part loads is not in the tree (the ad's playable info holds
 * only a code), so there is nothing to fetch and the preload reports at once, not ready.
 */
public class PlayablePreloader {
    private static final PlayablePreloader INSTANCE = new PlayablePreloader();

    public static PlayablePreloader getInstance() {
        return INSTANCE;
    }

    public void preload(AdData ad, PreloadListener listener) {
        if (listener != null) {
            listener.onResult(false);
        }
    }

    public interface PreloadListener {
        void onResult(boolean ready);
    }
}
