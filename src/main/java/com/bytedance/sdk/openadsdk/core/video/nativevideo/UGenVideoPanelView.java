package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

/**
 * Written from its caller (component.load.NativeVideoAdController, which hands it the slot and
 * gives it to core.VideoPanelManager): the ugeno panel over a native video view, for the ad's slot.
 */
public class UGenVideoPanelView extends FrameLayout {
    private AdCacheEntry adSlot;

    public UGenVideoPanelView(Context context) {
        super(context);
    }

    public void setAdSlot(AdCacheEntry adSlot) {
        this.adSlot = adSlot;
    }
}
