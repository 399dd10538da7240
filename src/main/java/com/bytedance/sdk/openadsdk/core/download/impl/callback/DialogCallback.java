package com.bytedance.sdk.openadsdk.core.download.impl.callback;

/**
 * Written from its caller (the splash view, which waits for the download prompt to close before
 * the card takes a click): the show and dismiss of a download's prompt dialog.
 */
public interface DialogCallback {
    void onDismiss();

    void onShow();
}
