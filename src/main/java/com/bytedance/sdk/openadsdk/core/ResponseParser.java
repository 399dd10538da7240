package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdResponse;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Written from its caller (RewardLoader.parseCachedResult reads a slot's cached answer with it;
 * the ad request hub AdRequestManager reads a server answer with it too): a decoded ad answer read
 * into a response. The key of the answer's ad list is not in the tree, so the body is read as
 * one ad.
 */
public class ResponseParser {

    public static class Result {
        public AdResponse adData;

        public static Result parse(JSONObject body, AdCacheEntry entry, Object extra) {
            Result result = new Result();
            List<AdData> ads = new ArrayList<>();
            AdData ad = body != null ? AdParser.parse(body) : null;
            if (ad != null) {
                ads.add(ad);
            }
            result.adData = new AdResponse(ads);
            return result;
        }
    }
}
