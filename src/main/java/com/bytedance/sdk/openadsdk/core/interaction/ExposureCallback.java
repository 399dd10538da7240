package com.bytedance.sdk.openadsdk.core.interaction;

/**
 * Told once the tracked views have been exposed on screen.
 */
public interface ExposureCallback {
    void onExposure();
}
