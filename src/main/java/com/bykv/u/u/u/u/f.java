/*
 * Collects values in a HashMap and freezes them into a read-only ValueSet. Each f() call copies
 * the map, so later puts on the builder leave sets built earlier unchanged. The reads in Values
 * are lenient: a missing key or a value of the wrong type gives a default instead of throwing.
 */
package com.bykv.u.u.u.u;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Builds a {@link ValueSet}: {@code f.u().u(key, value)...f()}. {@code f.u(n)} sizes the builder for
 * n values, {@code f.u(values)} starts from the values of another set. {@link #u} (the field) is the
 * empty set.
 */
public final class f {
    /**
     * Backed by Collections.emptyMap, so this one shared empty set cannot be changed by any
     * caller.
     */
    public static final ValueSet u = new Values(Collections.<Integer, Object>emptyMap());

    private final Map<Integer, Object> map;

    private f(Map<Integer, Object> map) {
        this.map = map;
    }

    public static f u() {
        return new f(new HashMap<Integer, Object>());
    }

    public static f u(int capacity) {
        // Clamps the capacity to at least 1, so 0 or -5 becomes 1; HashMap would throw on a
        // negative capacity.
        return new f(new HashMap<Integer, Object>(Math.max(capacity, 1)));
    }

    /**
     * A null source gives an empty builder. Values are copied by reference through objectValue
     * with Object.class, so a key stored with null is copied as null.
     */
    public static f u(ValueSet values) {
        f builder = u();
        if (values != null) {
            for (Integer key : values.keys()) {
                builder.map.put(key, values.objectValue(key, Object.class));
            }
        }
        return builder;
    }

    public f u(int key, Object value) {
        // Putting a duplicate key replaces the earlier value.
        map.put(key, value);
        return this;
    }

    public ValueSet f() {
        // The copy is what separates each built set from later changes to this builder.
        return new Values(new HashMap<>(map));
    }

    private static final class Values implements ValueSet {
        private final Map<Integer, Object> map;

        Values(Map<Integer, Object> map) {
            this.map = map;
        }

        @Override
        public int intValue(int key) {
            return intValue(key, 0);
        }

        @Override
        public int intValue(int key, int defaultValue) {
            Object value = map.get(key);
            // Any Number is narrowed rather than rejected: Long 5000000000 becomes 705032704, and
            // Double 2.9 becomes 2.
            return value instanceof Number ? ((Number) value).intValue() : defaultValue;
        }

        @Override
        public long longValue(int key) {
            return longValue(key, 0L);
        }

        @Override
        public long longValue(int key, long defaultValue) {
            Object value = map.get(key);
            return value instanceof Number ? ((Number) value).longValue() : defaultValue;
        }

        @Override
        public float floatValue(int key) {
            // Has no overload with a default, so an absent key or a non-number gives 0.
            Object value = map.get(key);
            return value instanceof Number ? ((Number) value).floatValue() : 0f;
        }

        @Override
        public double doubleValue(int key) {
            Object value = map.get(key);
            return value instanceof Number ? ((Number) value).doubleValue() : 0d;
        }

        @Override
        public boolean booleanValue(int key) {
            return booleanValue(key, false);
        }

        @Override
        public boolean booleanValue(int key, boolean defaultValue) {
            Object value = map.get(key);
            // Only a Boolean counts; the String "true" gives the default.
            return value instanceof Boolean ? (Boolean) value : defaultValue;
        }

        @Override
        public String stringValue(int key) {
            return stringValue(key, null);
        }

        @Override
        public String stringValue(int key, String defaultValue) {
            Object value = map.get(key);
            // Does no conversion, so an Integer 5 gives the default.
            return value instanceof String ? (String) value : defaultValue;
        }

        @Override
        public <T> T objectValue(int key, Class<T> clazz) {
            Object value = map.get(key);
            // Returns null for a null class, a missing key, or a value that is not an instance of
            // the class.
            return clazz != null && clazz.isInstance(value) ? clazz.cast(value) : null;
        }

        @Override
        public <T> T arrayValue(int key, Class<T> clazz) {
            Object value = map.get(key);
            // Requires the stored value to be an array and then applies the same type check, so an
            // int[] must be asked for as int[].class.
            return value != null && value.getClass().isArray() ? objectValue(key, clazz) : null;
        }

        @Override
        public boolean containsKey(int key) {
            return map.containsKey(key);
        }

        @Override
        public boolean isEmpty() {
            return map.isEmpty();
        }

        @Override
        public int size() {
            return map.size();
        }

        @Override
        public Set<Integer> keys() {
            // The view rejects changes but follows this set's own map, which is a private copy or
            // the empty map.
            return Collections.unmodifiableSet(map.keySet());
        }
    }
}
