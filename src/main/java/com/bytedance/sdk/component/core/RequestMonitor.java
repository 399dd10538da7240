package com.bytedance.sdk.component.core;

/** Told of calls that could not run: code 1 the URL policy refused, code 2 no method by that name. */
public interface RequestMonitor {
    void report(String url, String method, int code);
}
