package com.bytedance.sdk.component.bridge.registry;

import com.bytedance.sdk.component.router.core.handler.ActionHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The one table of bridge methods by name: what is registered, looked up by name when a router event is sent. */
public class MethodRegistry {
    private static final MethodRegistry INSTANCE = new MethodRegistry();

    private final Map<String, ActionHandler> methods = new ConcurrentHashMap<>();

    public static MethodRegistry getInstance() {
        return INSTANCE;
    }

    /** The method registered under name, or null. */
    public ActionHandler get(String name) {
        return name == null ? null : methods.get(name);
    }

    public void register(String name, ActionHandler method) {
        if (name != null && method != null) {
            methods.put(name, method);
        }
    }
}
