package com.bytedance.sdk.openadsdk.api.nativead.model;

/**
 * Written from its caller (core.nativeview.NativeAdRenderer.getDislikeInfo, which wraps the ad's
 * dislike group in core.dislike.feedback.DislikeInfoImpl): an ad's dislike options as the host
 * gets them. Nothing reads a member of it.
 */
public interface DislikeInfo {
}
