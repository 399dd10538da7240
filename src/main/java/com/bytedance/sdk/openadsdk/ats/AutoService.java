package com.bytedance.sdk.openadsdk.ats;

import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the implementation of a service interface that a module registers under
 * META-INF/services; the first one found is kept. Null when no module provides it.
 */
public class AutoService {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            try {
                Iterator<T> found = ServiceLoader.load(type, type.getClassLoader()).iterator();
                if (found.hasNext()) {
                    service = found.next();
                    SERVICES.put(type, service);
                }
            } catch (Throwable e) {
                // a broken registration counts as none
            }
        }
        return (T) service;
    }
}
