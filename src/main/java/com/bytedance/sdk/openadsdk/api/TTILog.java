package com.bytedance.sdk.openadsdk.api;

/** A host-side log sink that receives the SDK's log lines. */
public interface TTILog {
    void v(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message, Throwable error);
}
