package com.bytedance.sdk.openadsdk.core.volume;

/** Told when the page is paused, resumed or stopped. */
public interface WebLifecycle {
    void onPause();

    void onResume();

    void onStop();
}
