package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * Written from its caller (component.load.NativeVideoAdController.createVideoView): the native
 * video view of a draw (full-screen vertical) video ad; its draw-specific player UI is not in the
 * tree, so it is the plain native video view.
 */
public class NativeDrawVideoTsView extends NativeVideoTsView {
    public NativeDrawVideoTsView(Context context, AdData ad) {
        super(context, ad, false, false, null, true, false);
    }
}
