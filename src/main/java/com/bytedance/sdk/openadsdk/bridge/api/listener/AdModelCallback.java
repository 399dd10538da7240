package com.bytedance.sdk.openadsdk.bridge.api.listener;

/**
 * Written from its caller (the splash view's setAdModelCallback, which keeps it in AdModelCache
 * under the ad's cache name): the app's callback for an ad's model. Nothing in the tree calls it.
 */
public interface AdModelCallback {
}
