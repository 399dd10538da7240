package com.bytedance.sdk.component.net.callback;

import com.bytedance.sdk.component.router.request.Request2;
import com.bytedance.sdk.component.router.request.RequestBuilder;

/** How a routed request built by RequestBuilder.Builder ended. */
public interface ResponseListener {
    void onFailure(RequestBuilder requestBuilder);

    void onSuccess(Request2 request);
}
