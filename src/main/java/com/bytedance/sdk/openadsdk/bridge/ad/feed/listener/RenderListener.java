package com.bytedance.sdk.openadsdk.bridge.ad.feed.listener;

import android.view.View;

/**
 * Written from its caller (core.nativeview.NativeAdRenderer): the host's listener of a native
 * ad's render: the view, its width and height and whether the render succeeded.
 */
public interface RenderListener {
    void onRenderResult(View view, float width, float height, boolean success);
}
