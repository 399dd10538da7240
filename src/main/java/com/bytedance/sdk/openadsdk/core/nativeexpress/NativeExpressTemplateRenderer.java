package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

/**
 * Written from its caller (core.nativeview.NativeAdRenderer, which makes it for a template type 9 ad of render type 2): the
 * express render of that kind; the view it would render is not in the tree, so it is the plain
 * express render (NativeExpressImageRenderer).
 */
public class NativeExpressTemplateRenderer extends NativeExpressImageRenderer {
    public NativeExpressTemplateRenderer(Context context, AdData ad, AdCacheEntry slot) {
        super(context, ad, slot);
    }
}
