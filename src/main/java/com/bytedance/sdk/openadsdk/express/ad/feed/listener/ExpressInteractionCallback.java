package com.bytedance.sdk.openadsdk.express.ad.feed.listener;

import android.view.View;

import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * Written from its caller (core.nativeview.NativeAdRenderer): the listener of an express render,
 * made over the host's bridge (null where the SDK listens itself): the render succeeded (view,
 * width, height) or failed (view, message, code), and the rendered ad was clicked or shown.
 */
public abstract class ExpressInteractionCallback {
    protected final Bridge bridge;

    public ExpressInteractionCallback(Bridge bridge) {
        this.bridge = bridge;
    }

    public abstract void onRenderSuccess(View view, float width, float height);

    public abstract void onRenderFail(View view, String message, int code);

    public abstract void onAdClicked(View view, int type);

    public abstract void onAdShow(View view, int type);
}
