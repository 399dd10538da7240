package com.bytedance.sdk.openadsdk.core.download.action;

/**
 * Written from its caller (bridge.AdParser): a download handler that can be told to open a new
 * instance for each load. No handler in the tree is one, so the caller's branch for it does not run.
 */
public interface AdHandlerCallback {
    void setForceNewInstance(boolean forceNewInstance);
}
