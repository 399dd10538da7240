package com.bytedance.sdk.openadsdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide hand-over of objects by key: one component puts an ad, a listener or a counter
 * under a key and another one takes it back by the same key.
 */
public class AdModelCache {
    private static final Map<String, Object> MODELS = new ConcurrentHashMap<>();

    /** A null key or value stores nothing. */
    public static void put(String key, Object value) {
        if (key != null && value != null) {
            MODELS.put(key, value);
        }
    }

    /** The object under key when it is of the asked type, else null. */
    public static <T> T get(String key, Class<T> type) {
        Object value = key == null ? null : MODELS.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public static void remove(String key) {
        if (key != null) {
            MODELS.remove(key);
        }
    }

    /** Drops every object handed over (CrashHandler does so when the SDK shuts down after a crash). */
    public static void clear() {
        MODELS.clear();
    }
}
