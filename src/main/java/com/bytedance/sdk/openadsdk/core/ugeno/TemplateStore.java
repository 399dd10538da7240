package com.bytedance.sdk.openadsdk.core.ugeno;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Written from its caller (the SDK's request helper stores each template body it fetched): the
 * fetched ugeno template bodies, in memory, by template type and id.
 */
public class TemplateStore {
    private static final TemplateStore INSTANCE = new TemplateStore();
    private final Map<String, String> bodies = new ConcurrentHashMap<>();

    public static TemplateStore getInstance() {
        return INSTANCE;
    }

    public void put(String type, String id, String body) {
        if (body == null) {
            return;
        }
        bodies.put(type + "/" + id, body);
    }
}
