package com.bytedance.sdk.openadsdk.core.live.helper;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdJsonPart;

import org.json.JSONObject;

/**
 * Reads the live-room part of an ad (AdData.getLiveInfo): its tracking urls and its live type.
 * Nothing in the tree names the keys of that part; "start_url", "end_url" and "live_type" are
 * guesses, not the server's known names.
 */
public class LiveAdHelper {

    /** The url fired when the live room is entered, or null. */
    public static String getStartUrl(AdData ad) {
        return liveJson(ad).optString("start_url", null);
    }

    /** The url fired when the live room is left, or null. */
    public static String getEndUrl(AdData ad) {
        return liveJson(ad).optString("end_url", null);
    }

    /** The live type of the ad (1: the reward is paid in the live room), 0 without a live part. */
    public static int getLiveType(AdData ad) {
        return liveJson(ad).optInt("live_type", 0);
    }

    private static JSONObject liveJson(AdData ad) {
        AdJsonPart live = ad == null ? null : ad.getLiveInfo();
        return live == null ? new JSONObject() : live.toJson();
    }
}
