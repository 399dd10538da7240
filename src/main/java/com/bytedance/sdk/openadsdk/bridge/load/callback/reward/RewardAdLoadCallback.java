package com.bytedance.sdk.openadsdk.bridge.load.callback.reward;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.api.ad.base.AdObject;

/**
 * Written from its callers (the reward dialog, the reward load listener): the app's callback for a
 * reward ad load, made over the host's bridge (null where the SDK listens itself): the ad is loaded,
 * its media is cached, or the load failed with a code and message.
 */
public abstract class RewardAdLoadCallback {
    protected final Bridge bridge;

    public RewardAdLoadCallback(Bridge bridge) {
        this.bridge = bridge;
    }

    public abstract void onAdLoaded(AdObject ad);

    public abstract void onCached(AdObject ad);

    public abstract void onCached();

    public abstract void onError(int code, String message);
}
