package com.bykv.bridge.call.args.builder;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.ValueSet;

/** Builds a {@link ValueSet} under int keys ({@code create().put(key, value).build()}). */
public final class CallArgsBuilder {
    private final f values;

    private CallArgsBuilder(f values) {
        this.values = values;
    }

    public static CallArgsBuilder create() {
        return new CallArgsBuilder(f.u());
    }

    public static CallArgsBuilder create(int capacity) {
        return new CallArgsBuilder(f.u(capacity));
    }

    public CallArgsBuilder put(int key, Object value) {
        values.u(key, value);
        return this;
    }

    public ValueSet build() {
        return values.f();
    }
}
