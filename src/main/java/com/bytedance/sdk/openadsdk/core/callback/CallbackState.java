package com.bytedance.sdk.openadsdk.core.callback;

/**
 * The state of a callback that EventReporter.reportWithCallback reports (written for that
 * caller): whether it is on, and the error it ended with, if any.
 */
public interface CallbackState {
    boolean isEnabled();

    CallbackInfo getInfo();
}
