package com.bytedance.sdk.component.net.callback;

import com.bytedance.sdk.component.router.request.RouteRequest;
import com.bytedance.sdk.component.router.request.RequestBuilder;

/**
 * How a routed request built by RequestBuilder.Builder goes: handed over before it runs (so a
 * caller can set its own hook on it), then how it ended.
 */
public interface ResponseListener {
    default void onRequest(RouteRequest request) {
    }

    default void onComplete(RequestBuilder requestBuilder) {
    }

    default void onFailure(RequestBuilder requestBuilder) {
    }

    default void onSuccess(RouteRequest request) {
    }
}
