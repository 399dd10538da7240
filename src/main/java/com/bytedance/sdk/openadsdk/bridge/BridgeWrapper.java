package com.bytedance.sdk.openadsdk.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * Written from its caller (the live handler keeps the plugin's bridge wrapped in one): a bridge
 * that hands every call and its values on to the bridge it wraps.
 */
public class BridgeWrapper implements Bridge {
    private final Bridge bridge;

    public BridgeWrapper(Bridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> clazz) {
        return bridge.call(type, args, clazz);
    }

    @Override
    public ValueSet values() {
        return bridge.values();
    }
}
