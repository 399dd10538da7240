package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

/**
 * Written from its caller (core.nativeview.NativeAdRenderer, which makes it for a feed ad of render type 2 with video): the
 * express render of that kind; the view it would render is not in the tree, so it is the plain
 * express render (NativeExpressImageRenderer).
 */
public class NativeExpressVideoRenderer extends NativeExpressImageRenderer {
    public NativeExpressVideoRenderer(Context context, AdData ad, AdCacheEntry slot) {
        super(context, ad, slot);
    }
}
