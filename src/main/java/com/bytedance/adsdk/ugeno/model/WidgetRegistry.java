package com.bytedance.adsdk.ugeno.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The widget factories by template node type, as the host registers them. */
public final class WidgetRegistry {
    private static final Map<String, WidgetFactory> FACTORIES = new ConcurrentHashMap<>();

    private WidgetRegistry() {
    }

    public static void register(String type, WidgetFactory factory) {
        if (type != null && factory != null) {
            FACTORIES.put(type, factory);
        }
    }

    /** The factory for the type, or null when none is registered. */
    public static WidgetFactory getFactory(String type) {
        return type == null ? null : FACTORIES.get(type);
    }
}
