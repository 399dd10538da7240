package com.bytedance.sdk.openadsdk.splash.bridge.model;

import com.bykv.vk.openvk.api.proto.Bridge;

/** A splash ad handed over through the bridge; the SDK side of the ad is the wrapped bridge. */
public class BridgedSplashAd {
    private final Bridge bridge;

    public BridgedSplashAd(Bridge bridge) {
        this.bridge = bridge;
    }
}
