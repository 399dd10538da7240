package com.bytedance.sdk.openadsdk.core.dislike.feedback;

import com.bytedance.sdk.openadsdk.api.nativead.model.DislikeInfo;

/**
 * Written from its caller (core.nativeview.NativeAdRenderer.getDislikeInfo): the host's view of an
 * ad's dislike group.
 */
public class DislikeInfoImpl implements DislikeInfo {
    private final DislikeGroup group;

    public DislikeInfoImpl(DislikeGroup group) {
        this.group = group;
    }
}
