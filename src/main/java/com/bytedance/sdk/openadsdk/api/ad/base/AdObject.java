package com.bytedance.sdk.openadsdk.api.ad.base;

/**
 * Written from its callers (the reward loaders and the reward dialog): a loaded ad as the SDK hands
 * it to the app's load callback (the reward ad objects are ones).
 */
public interface AdObject {
}
