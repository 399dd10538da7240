/*
 * Sets an object's field from a parameter map by name, using reflection. write looks the value up,
 * and convert turns it into the field's declared type. A value that cannot be converted leaves a
 * primitive field unchanged and sets an object-typed field to null.
 */
package com.bytedance.sdk.component.router.reflect;

import java.lang.reflect.Field;
import java.util.Map;

/** Writes a request parameter into a field, converting numbers, booleans and text as needed. */
public enum FieldValueWriter {
    INSTANCE;

    public void write(Object target, Map<String, Object> params, Field field, String name) {
        if (target == null || params == null || field == null || name == null || !params.containsKey(name)) {
            return;
        }
        Object value = convert(params.get(name), field.getType());
        // Primitive fields cannot hold null, so a null parameter or a failed conversion leaves
        // them as they were, while an Integer field given "abc" is set to null.
        if (value == null && field.getType().isPrimitive()) {
            return;
        }
        try {
            // This makes private fields writable; a failed set is swallowed and the field keeps
            // its value.
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException | IllegalArgumentException ignored) {
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null || type.isInstance(value)) {
            return value;
        }
        String text = String.valueOf(value);
        try {
            if (type == String.class) {
                return text;
            } else if (type == int.class || type == Integer.class) {
                // Numbers are narrowed, so 3.9 becomes 3; text is trimmed first, so " 42 " becomes
                // 42.
                return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(text.trim());
            } else if (type == long.class || type == Long.class) {
                return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(text.trim());
            } else if (type == double.class || type == Double.class) {
                return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text.trim());
            } else if (type == float.class || type == Float.class) {
                return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(text.trim());
            } else if (type == boolean.class || type == Boolean.class) {
                // Only "true" in any letter case or exactly "1" after trimming gives true; "yes",
                // or a Double 1.0 whose text is "1.0", gives false.
                return Boolean.parseBoolean(text.trim()) || "1".equals(text.trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }
}
