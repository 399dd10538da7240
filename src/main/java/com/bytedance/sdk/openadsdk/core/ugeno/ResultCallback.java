package com.bytedance.sdk.openadsdk.core.ugeno;

/**
 * Result of a ugeno page request: success, or the failure code and message.
 */
public interface ResultCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
