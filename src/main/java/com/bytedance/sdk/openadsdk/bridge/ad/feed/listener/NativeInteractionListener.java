package com.bytedance.sdk.openadsdk.bridge.ad.feed.listener;

import android.view.View;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.api.model.view.AdViewInfo;

/**
 * Written from its callers (core.nativeview.NativeAdRenderer, component.load.NativeVideoAdController,
 * core.VideoPanelManager): the host's listener of a native ad's views, made over the host's bridge
 * (null where the SDK listens itself): a click on the ad or on its creative, and the ad shown.
 */
public abstract class NativeInteractionListener {
    protected final Bridge bridge;

    public NativeInteractionListener(Bridge bridge) {
        this.bridge = bridge;
    }

    public abstract void onAdClicked(View view, AdViewInfo ad);

    public abstract void onAdCreativeClick(View view, AdViewInfo ad);

    public abstract void onAdShow(AdViewInfo ad);
}
