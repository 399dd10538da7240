package com.bytedance.sdk.openadsdk.core.callback;

/**
 * The error a callback ended with (written for EventReporter.reportWithCallback, which sends its
 * text and its code).
 */
public interface CallbackInfo {
    int getErrorCode();
}
