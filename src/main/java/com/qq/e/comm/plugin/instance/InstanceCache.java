/*
 * Caches one object per string key and class. Each object is created by reflection on its first
 * request and kept in a static map until removeInstance drops it. Both public methods synchronize
 * on the class, so lookup, creation and removal do not overlap.
 */
package com.qq.e.comm.plugin.instance;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.HashMap;

public class InstanceCache {
    private static final HashMap<String, CachedInstance> instances = new HashMap<String, CachedInstance>();

    private static final String className = "com.qq.e.comm.plugin.h.a";

    private static <T extends CachedInstance> String buildKey(String key, Class<T> instanceClass) {
        // Joins the caller's key, a fixed separator and the class's canonical name, so the same
        // key used with different classes gives separate entries.
        return key + decrypt_string.decrypt(new int[] { 29008, 15 }) + instanceClass.getCanonicalName();
    }

    public static synchronized <T extends CachedInstance> T getInstance(String key, Class<T> instanceClass) {
        String k = buildKey(key, instanceClass);
        T t = (T) instances.get(k);
        if (t == null) {
            synchronized (instanceClass) {
                try {
                    // Loads a class named after the requested class plus a fixed suffix and
                    // creates it with its no-argument constructor; the cast to T is unchecked.
                    t = (T) Class.forName(instanceClass.getName() + decrypt_string.decrypt(new int[] { 57901, 100, 64, 93, 65 })).newInstance();
                    instances.put(k, t);
                } catch (Throwable e) {
                    Logger.logError(className, decrypt_string.decrypt(new int[] { 17774, 45, 15, 2, 2, 12, 15, 13, 5, 45, 11, 0, 26, 11, 28, 78, 9, 11,
                            26, 45, 15, 2, 2, 12, 15, 13, 5, 78, 11, 28, 28, 1, 28 }), e);
                }
            }
        }
        return t;
    }

    public static synchronized <T extends CachedInstance> void removeInstance(String key, Class<T> cls) {
        String k = buildKey(key, cls);
        // Drops only the map entry, so the next getInstance with this key and class creates a new
        // object.
        instances.remove(k);
    }
}
