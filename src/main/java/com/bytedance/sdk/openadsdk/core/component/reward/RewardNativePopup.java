package com.bytedance.sdk.openadsdk.core.component.reward;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

/**
 * Written from its caller (the reward, non-full-screen loader, which sets it up exactly as the
 * full-screen loader sets up a RewardPopup): a loaded reward ad of the reward partition.
 */
public class RewardNativePopup extends RewardPopup {
    public RewardNativePopup(Context context, AdData ad, AdCacheEntry entry) {
        super(context, ad, entry);
    }
}
