package com.bytedance.sdk.openadsdk.api.nativead.model;

/**
 * Written from its caller (core.nativeview.NativeAdRenderer.getAdController, which answers a
 * core.config.CardInfoSource): the host's view of an ad's app details. The app details' members
 * stand in model.card.source.CardInfoProvider, which implements this.
 */
public interface AdController {
}
