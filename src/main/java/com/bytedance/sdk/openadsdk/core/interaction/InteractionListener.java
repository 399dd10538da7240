package com.bytedance.sdk.openadsdk.core.interaction;

/**
 * Told when the page asks the ad's interaction to fire.
 */
public interface InteractionListener {
    void onTrigger();
}
