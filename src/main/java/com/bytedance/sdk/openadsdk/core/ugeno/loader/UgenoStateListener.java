package com.bytedance.sdk.openadsdk.core.ugeno.loader;

/**
 * Hears the state calls that a ugeno page makes through the JS bridge.
 */
public interface UgenoStateListener {
    void onStateAction();

    void onShowState();
}
