package com.bytedance.sdk.component.router.inject;

import com.bytedance.sdk.component.router.request.base.Request;

import java.util.Map;

/** Makes and fills the router's actions. */
public abstract class Injector {
    protected static volatile FieldInjector instance;

    /** The action to use for this request: the same one, or a fresh instance. */
    public abstract Request refreshInstance(Request plugin);

    public abstract void injectFields(Object instance, Map<String, Object> params);
}
