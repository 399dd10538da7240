/*
 * Read-only typed access to values stored under int keys. Callers pick the getter for the type
 * they expect, or use objectValue and arrayValue with a class.
 */
package com.bykv.vk.openvk.api.proto;

import java.util.Set;

/** Read-only values under int keys, handed over a {@link Bridge}. */
public interface ValueSet {
    /**
     * In f.Values this is intValue(key, 0), so an absent key and a stored 0 look the same.
     */
    int intValue(int key);

    int intValue(int key, int defaultValue);

    long longValue(int key);

    long longValue(int key, long defaultValue);

    float floatValue(int key);

    double doubleValue(int key);

    boolean booleanValue(int key);

    boolean booleanValue(int key, boolean defaultValue);

    String stringValue(int key);

    String stringValue(int key, String defaultValue);

    <T> T objectValue(int key, Class<T> clazz);

    <T> T arrayValue(int key, Class<T> clazz);

    /**
     * Tells an absent key apart from a stored value that equals the getters' fallback.
     */
    boolean containsKey(int key);

    boolean isEmpty();

    int size();

    Set<Integer> keys();
}
