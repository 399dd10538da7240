package com.bykv.bridge.proto.values.builder;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.ValueSet;

/** Builds a {@link ValueSet} under int keys ({@code create().put(key, value).build()}). */
public final class ValueSetBuilder {
    private final f values;

    private ValueSetBuilder(f values) {
        this.values = values;
    }

    public static ValueSetBuilder create() {
        return new ValueSetBuilder(f.u());
    }

    public static ValueSetBuilder create(int capacity) {
        return new ValueSetBuilder(f.u(capacity));
    }

    public ValueSetBuilder put(int key, Object value) {
        values.u(key, value);
        return this;
    }

    public ValueSet build() {
        return values.f();
    }
}
