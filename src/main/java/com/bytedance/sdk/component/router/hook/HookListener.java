package com.bytedance.sdk.component.router.hook;

import com.bytedance.sdk.component.router.request.RouteRequest;

import java.util.Map;

/** Follows a routed request: what goes out, what comes back, and how it ended. */
public interface HookListener {
    void onRequest(RouteRequest request, Map<String, Object> headers);

    void onResponse(RouteRequest request, Map<String, Object> data);

    void onSuccess(RouteRequest request);

    void onFailure(RouteRequest request, String message);
}
