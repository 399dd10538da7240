package com.bytedance.sdk.component.http;

/** Told when the client starts a request and when it ends. */
public interface RequestListener {
    void onRequestStart(ClientRequest request);

    void onRequestEnd(ClientRequest request, ClientResponse response, Exception error);
}
