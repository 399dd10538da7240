package com.bytedance.sdk.openadsdk.bridge;

import java.lang.reflect.Method;

/**
 * A named set of methods reachable by integer id: methods are registered under an id and invoked
 * on the bridge's target with the caller's arguments.
 */
public interface MethodBridge {

    /** Invokes the method registered under methodType; null when there is none or it fails. */
    <T> T call(int methodType, Object... args);

    void register(int type, Method method);

    void setTarget(Object target);
}
