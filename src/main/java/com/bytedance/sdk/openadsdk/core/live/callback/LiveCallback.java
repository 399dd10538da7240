package com.bytedance.sdk.openadsdk.core.live.callback;

/**
 * Receives the result the live plugin hands back for a request.
 */
public abstract class LiveCallback {
    protected abstract void onResult(Object data);
}
