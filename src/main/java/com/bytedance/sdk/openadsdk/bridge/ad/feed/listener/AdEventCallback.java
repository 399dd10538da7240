package com.bytedance.sdk.openadsdk.bridge.ad.feed.listener;

/**
 * Written from its callers (core.nativeview.NativeAdRenderer.setEventListener, which hands it to
 * the interaction layer ugeno.component.interact.InteractController): the host's listener of a
 * native ad's interaction events. Nothing in the tree calls a member of it.
 */
public interface AdEventCallback {
}
