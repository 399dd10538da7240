package com.bytedance.sdk.openadsdk.core.callback;

/**
 * Follows one dynamic (ugeno) render for the ad's reports: when it started, its success code or
 * load time, and the error that ended it.
 */
public interface AdErrorCallback {
    void onRenderStart();

    void onLoad(int code);

    void setLoadTime(long loadTime);

    void onError(int code, String message);
}
