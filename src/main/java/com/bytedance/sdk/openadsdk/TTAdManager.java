package com.bytedance.sdk.openadsdk;

/**
 * What the app asks of the SDK once it is set up.
 */
public interface TTAdManager {
    String getSDKVersion();
}
