package com.bytedance.sdk.component.core;

import java.lang.reflect.Type;

/** Turns the JS bridge's parameters and results to and from JSON text for types JSON can't hold itself. */
public interface JsonSerializer {
    <T> T fromJson(String json, Type type);

    <T> String toJson(T object);
}
