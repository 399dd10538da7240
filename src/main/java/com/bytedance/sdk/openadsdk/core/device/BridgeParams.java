package com.bytedance.sdk.openadsdk.core.device;

import java.util.HashMap;
import java.util.Map;

/**
 * The named parameters of one call to the host's bridge, built by chaining: put (and withAll)
 * return the map itself, not the previous value.
 */
public class BridgeParams<K, V> extends HashMap<K, Object> {

    @Override
    public BridgeParams<K, V> put(K key, Object value) {
        super.put(key, value);
        return this;
    }

    public BridgeParams<K, V> withAll(Map<? extends K, ?> values) {
        if (values != null) {
            super.putAll(values);
        }
        return this;
    }
}
