package com.bytedance.sdk.openadsdk.core.component.reward.base;

import com.bytedance.sdk.openadsdk.api.ad.base.AdObject;
import com.bytedance.sdk.openadsdk.bridge.load.callback.reward.RewardAdLoadCallback;

/**
 * Written from its callers (the reward loaders, the reward dialog): passes a reward load's outcome
 * on to the app's callback: the ad loaded, its media cached (the ad finished), or the error. The
 * update time the loader sends with its request is when the load was asked for.
 */
public class RewardLoadListener {
    private final RewardAdLoadCallback callback;
    private final long updateTime = System.currentTimeMillis();

    public RewardLoadListener(RewardAdLoadCallback callback) {
        this.callback = callback;
    }

    public void onAdLoaded(AdObject ad) {
        if (callback != null) {
            callback.onAdLoaded(ad);
        }
    }

    public void onAdFinished(AdObject ad) {
        if (callback != null) {
            callback.onCached(ad);
        }
    }

    public void onError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
