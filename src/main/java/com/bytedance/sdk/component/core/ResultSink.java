package com.bytedance.sdk.component.core;

/** Takes the result of an asynchronous call, to be sent back to the page that made the call. */
interface ResultSink {
    void deliver(String result, RequestInfo info);
}
