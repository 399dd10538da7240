package com.bytedance.sdk.openadsdk.core.volume;

import com.bytedance.sdk.openadsdk.core.config.AdData;

import java.util.List;

/**
 * The answer of an ad list request (written for NetRequests.sendAdRequest and its callers): whether
 * ads came, the ads, and the third flag the callers pass on (false from NetRequests).
 */
public interface AdListCallback {
    void onResult(boolean success, List<AdData> ads, boolean flag);
}
