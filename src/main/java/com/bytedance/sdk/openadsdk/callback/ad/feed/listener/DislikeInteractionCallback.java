package com.bytedance.sdk.openadsdk.callback.ad.feed.listener;

/**
 * Written from its callers (core.nativeview.NativeAdRenderer, api.nativead.model.AdDislike): the
 * host's listener of a dislike dialog. Nothing in the tree calls a member of it.
 */
public interface DislikeInteractionCallback {
}
