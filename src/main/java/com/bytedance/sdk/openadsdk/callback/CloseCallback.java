package com.bytedance.sdk.openadsdk.callback;

/** Told when the page asks to close. */
public interface CloseCallback {
    void onClose();
}
