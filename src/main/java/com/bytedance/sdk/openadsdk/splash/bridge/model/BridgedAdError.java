package com.bytedance.sdk.openadsdk.splash.bridge.model;

import com.bykv.vk.openvk.api.proto.Bridge;

/** A load or render error handed over through the bridge. */
public class BridgedAdError {
    private final Bridge bridge;

    public BridgedAdError(Bridge bridge) {
        this.bridge = bridge;
    }
}
