package com.bytedance.sdk.openadsdk.core.bannerexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

/**
 * Written from its caller (core.nativeview.NativeAdRenderer, which makes it for a banner ad of render type 2 with video): the
 * express render of that kind; the view it would render is not in the tree, so it is the plain
 * express render (BannerExpressImageRenderer).
 */
public class BannerExpressVideoRenderer extends BannerExpressImageRenderer {
    public BannerExpressVideoRenderer(Context context, AdData ad, AdCacheEntry slot) {
        super(context, ad, slot);
    }
}
