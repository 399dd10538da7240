package com.bytedance.sdk.openadsdk.core.volume;

/** Told how the page load ended. */
public interface WebLoadCallback {
    void onLoadResult(boolean success, int errorCode, String errorMessage);
}
