package com.bytedance.sdk.component.http;

/** Told when the client starts a request and when it ends. */
public interface RequestListener {
    void onRequestStart(Request2 request);

    void onRequestEnd(Request2 request, Response2 response, Exception error);
}
