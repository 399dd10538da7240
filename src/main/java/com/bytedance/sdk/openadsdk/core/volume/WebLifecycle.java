package com.bytedance.sdk.openadsdk.core.volume;

/** Told when the page is paused or stopped. */
public interface WebLifecycle {
    void onPause();

    void onStop();
}
