package com.bytedance.sdk.component.router.hook;

import com.bytedance.sdk.component.router.request.Request2;

import java.util.Map;

/** Follows a routed request: what goes out, what comes back, and how it ended. */
public interface HookListener {
    void onRequest(Request2 request, Map<String, Object> headers);

    void onResponse(Request2 request, Map<String, Object> data);

    void onSuccess(Request2 request);

    void onFailure(Request2 request, String message);
}
