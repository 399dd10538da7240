package com.bytedance.sdk.openadsdk.api.nativead.model;

import com.bytedance.sdk.openadsdk.callback.ad.feed.listener.DislikeInteractionCallback;

/**
 * Written from its callers (core.nativeview.NativeAdRenderer and its custom dialog, the dislike
 * dialog core.dislike.ui.DislikeDialog): the dislike dialog of an ad as the host shows it.
 */
public interface AdDislike {
    void setDislikeInteractionCallback(DislikeInteractionCallback callback);

    void setDislikeSource(String source);

    void show();

    void reset();

    boolean isShowing();
}
