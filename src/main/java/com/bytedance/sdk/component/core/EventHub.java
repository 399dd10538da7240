package com.bytedance.sdk.component.core;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/** The URL rule stores by config key, and the dispatchers listening for them. */
class EventHub {
    private final Map<String, RuleStore> stores = new ConcurrentHashMap<>();
    private final Set<EventListener> listeners = new CopyOnWriteArraySet<>();

    RuleStore ruleStoreFor(String configKey) {
        return stores.get(configKey);
    }

    void addListener(EventListener listener) {
        listeners.add(listener);
    }

    void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    interface EventListener {
        /** A method was registered under this name. */
        default void onRegister(String method) {
        }
    }
}
