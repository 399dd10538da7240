package com.bytedance.sdk.openadsdk.api.nativead.model;

/**
 * Written from its caller (core.nativeview.NativeAdRenderer): an image or video of a native ad as
 * the host gets it. The renderer makes them with core.config.AdExtraInfo.create / toMaterial, so
 * AdExtraInfo (url, width, height) implements this.
 */
public interface AdMaterial {
}
