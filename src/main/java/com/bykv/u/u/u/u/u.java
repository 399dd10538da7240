/*
 * Accumulates the four parts of a Result through setters overloaded by argument type, and f()
 * snapshots them into an anonymous Result. Parts never set keep Java defaults: false, 0 and a null
 * message.
 */
package com.bykv.u.u.u.u;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

/** Builds a {@link Result}: {@code u.u().u(success).u(code).u(message).u(values).f()}. */
public final class u {
    private boolean success;
    private int code;
    private String message;
    private ValueSet values;

    private u() {
    }

    public static u u() {
        return new u();
    }

    public u u(boolean success) {
        this.success = success;
        return this;
    }

    public u u(int code) {
        this.code = code;
        return this;
    }

    public u u(String message) {
        this.message = message;
        return this;
    }

    public u u(ValueSet values) {
        this.values = values;
        return this;
    }

    public Result f() {
        // Copies the fields into finals, so setter calls made after a build do not change a Result
        // already returned.
        final boolean success = this.success;
        final int code = this.code;
        final String message = this.message;
        // Replaces missing values with the shared empty set, so values() on the built Result is
        // never null.
        final ValueSet values = this.values != null ? this.values : f.u;
        return new Result() {
            @Override
            public boolean isSuccess() {
                return success;
            }

            @Override
            public int code() {
                return code;
            }

            @Override
            public String message() {
                return message;
            }

            @Override
            public ValueSet values() {
                return values;
            }
        };
    }
}
