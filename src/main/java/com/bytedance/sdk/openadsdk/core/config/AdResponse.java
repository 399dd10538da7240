package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

import java.util.List;

/**
 * One ad response as the ad request hub (core.AdRequestManager) hands it to its callers: the ads
 * it brought, first one first. Written from its callers (the splash requester, the reward loaders,
 * NetRequests).
 */
public class AdResponse {
    private final List<AdData> ads;

    public AdResponse(List<AdData> ads) {
        this.ads = ads;
    }

    public List<AdData> getAdList() {
        return ads;
    }

    private JSONObject rawJson;

    /** The decoded answer the response was read from (RewardLoader keeps it with a cached answer). */
    public void setRawJson(JSONObject rawJson) {
        this.rawJson = rawJson;
    }
}
