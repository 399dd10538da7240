package com.bytedance.sdk.openadsdk.core.live;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * Written from its caller (component.load.NativeVideoAdController.getAdView, for an ad whose
 * template config carries the ugeno flag): the ad's e-commerce page view, for the ad and a scene
 * (6 for type 9 ads, else 1). Which page it loads and how is not in the tree, so it is an empty
 * frame holding the ad and scene.
 */
public class EcMallWebView extends FrameLayout {
    private final AdData ad;
    private final int scene;

    public EcMallWebView(Context context, AdData ad, int scene) {
        super(context);
        this.ad = ad;
        this.scene = scene;
    }
}
