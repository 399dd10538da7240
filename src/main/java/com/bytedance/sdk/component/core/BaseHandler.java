package com.bytedance.sdk.component.core;

/**
 * A bridge method registered under a name; P is the type its JSON parameters are read into, R the
 * type of its result.
 */
public abstract class BaseHandler<P, R> {
    private String name;

    void setName(String name) {
        this.name = name;
    }

    String name() {
        return name;
    }

    /**
     * The access a page's URL rule must grant before this method runs.
     */
    ReflectionHelper requiredPolicy() {
        return ReflectionHelper.ALLOW;
    }
}
