package com.bytedance.sdk.component.router.core.handler;

import com.bytedance.sdk.component.router.core.ResultCallback;

import java.util.Map;

/**
 * A routed action: runs with the request's parameters, puts what it returns into the result map
 * and reports the end through the callback. Returns whether the action was handled.
 */
public interface ActionHandler {
    boolean handle(Map<String, Object> params, Map<String, Object> result, ResultCallback callback);
}
