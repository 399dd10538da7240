/*
 * Finds fields by name with reflection, searching the given class and then each superclass. It
 * makes each found field accessible and caches it by requested class and name. readFieldValue
 * combines this lookup with a read on an instance.
 */
package com.bytedance.sdk.openadsdk.core.nf.abi;

import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class FieldReflector {

    /**
     * Access to the map always holds its lock, but the superclass search runs outside the lock, so
     * two threads may both search and then store the same field.
     */
    private static Map<String, Field> fieldCache = new HashMap<String, Field>();

    private static String cacheKey(Class<?> clazz, String fieldName) {
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(clazz.toString()).append(decrypt_string.decrypt(new int[]{46661,102
        })).append(fieldName);
        return keyBuilder.toString();
    }

    /**
     * Only hits are cached, so a name that is not found is searched again on every call and
     * returns null each time.
     */
    public static Field findField(Class<?> clazz, String fieldName) {
        Field field = null;
        Class<?> lookup = null;
        String cacheKey = cacheKey(clazz, fieldName);
        synchronized (fieldCache) {
            field = fieldCache.get(cacheKey);
        }
        if (field != null) {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            return field;
        } else {
            for (lookup = clazz; lookup != null; lookup = lookup.getSuperclass()) {
                try {
                    field = lookup.getDeclaredField(fieldName);
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    synchronized (fieldCache) {
                        fieldCache.put(cacheKey, field);
                    }
                    return field;
                } catch (NoSuchFieldException e) {
                    // not declared here, continue with the superclass
                }
            }
            return null;
        }
    }

    public static Object readField(Field field, Object inst)
            throws IllegalAccessException {
        if (!field.isAccessible())
            field.setAccessible(true);
        return field.get(inst);
    }

    /**
     * Looks up the field on the runtime class of inst, which must not be null; a null result means
     * either the field was not found or its value is null.
     */
    public static Object readFieldValue(Object inst, String fieldName)
            throws IllegalAccessException {
        Field field = FieldReflector.findField(inst.getClass(),
                fieldName);
        if (null != field) {
            return FieldReflector.readField(field, inst);
        } else {
            return null;
        }
    }
}
