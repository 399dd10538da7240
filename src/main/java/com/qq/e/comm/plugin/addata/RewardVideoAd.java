/*
 * Represents a reward video ad built from ad JSON. The constructor fills fields through the
 * parser, derives a reward code and writes derived values back into the same JSON object.
 * Readiness depends on a page-ended flag set from outside, or on the ad source. The landing URL
 * counts as usable only when it is non-empty and passes a host check against a configured string.
 */
package com.qq.e.comm.plugin.addata;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.qq.e.comm.plugin.request.AdMode;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.request.AdTypeUtil;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoListener;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoUtil;
import com.qq.ads.comm.plugin.util.ListUtil;

public class RewardVideoAd extends AdData implements Interstitial {

    /**
     * This flag is set only through setPageEnded, and isReady reads it.
     */
    private boolean pageEnded = false;
    String pageUrl;
    String landingUrl;
    String cacheUrl;
    int rewardCode;
    private RewardVideoListener listener;

    /**
     * The parser runs first so that the reward code and the videoUrl check see the fields it
     * fills. adJson is then changed in place, gaining the reward code and possibly a video URL.
     */
    public RewardVideoAd(String posId, String traceId, String sessionId, String pageId, JSONObject adJson, AdMode adParams) {
        super(posId, traceId, sessionId, pageId, AdType.REWARDVIDEOAD, adJson, adParams);
        RewardVideoParser.fillRewardVideo(this, adJson);
        this.rewardCode = RewardVideoUtil.getRewardCode(this);
        try {
            // Fall back to the first entry of the array when the single value is missing
            if (TextUtils.isEmpty(this.videoUrl)) {
                JSONArray values = adJson.optJSONArray(decrypt_string.decrypt(new int[]{3491, 202, 206, 196, 252, 207, 202, 208, 215}));
                if (!ListUtil.isEmpty(values)) {
                    this.videoUrl = values.optString(0);
                    // The chosen URL is written back into adJson under its own key, so later
                    // readers of the JSON see the same value.
                    adJson.putOpt(decrypt_string.decrypt(new int[]{5614, 135, 131, 137}), this.videoUrl);
                }
            }
            adJson.putOpt(decrypt_string.decrypt(new int[]{13690, 25, 27, 8, 30, 37, 9, 18, 21, 13, 37, 14, 19, 23, 31}), this.rewardCode);
        } catch (JSONException e) {
        }
    }

    @Override
    public final AdData getAdData() {
        return this;
    }

    public final void setListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public final String getPageUrl() {
        return this.pageUrl;
    }

    @Override
    public final String getLandingUrl() {
        return this.landingUrl;
    }

    public boolean isWebView() {
        return false;
    }

    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public final void setPageEnded(boolean pageEnded) {
        this.pageEnded = pageEnded;
    }

    /**
     * The ad is ready once the page has ended, or at once for sources that AdTypeUtil treats as
     * always ready.
     */
    @Override
    public final boolean isReady() {
        return this.pageEnded || AdTypeUtil.isAlwaysReady(getAdSource());
    }

    public final int getRewardCode() {
        return this.rewardCode;
    }

    /**
     * How the reward page is rendered; the ad field that holds it is not in this build (its key
     * would be a hidden string), so it is 0, the plain render.
     */
    public int getRenderType() {
        return 0;
    }

    public final RewardVideoListener getListener() {
        return this.listener;
    }

    public String getCacheUrl() {
        return this.cacheUrl;
    }

    /**
     * Returns true when the configured string is empty, when the landing host is not in it, or
     * when the SDK level is above N_MR1 (API 25). Only a listed host on API 25 or lower is refused
     * and logged; the same host on API 26 passes. Any exception, such as an unparsable landing
     * URL, is logged and allowed.
     */
    private boolean isLandingAllowed() {
        String tag = decrypt_string.decrypt(new int[]{46239, 252, 247, 250, 252, 244, 220, 240, 242, 239, 254, 235, 246, 253, 243, 250});
        String value = PluginManager.getInstance().getHelper().getStringOr(decrypt_string.decrypt(new int[]{20590, 28, 30, 12, 2, 5, 2}), decrypt_string.decrypt(new int[]{55370, 34, 62, 62, 58, 57, 112, 101, 101, 123, 122, 122, 122, 122, 122, 123, 114, 115, 125, 125, 125, 100, 56, 47, 62, 43, 35, 38, 100, 36, 100, 61, 47, 35, 39, 37, 40, 100, 41, 37, 39, 101, 57, 43, 43, 57, 101, 56, 47, 62, 43, 35, 38, 101, 123, 122, 122, 122, 122, 122, 123, 114, 115, 125, 125, 125, 101, 120, 123, 122, 121, 124, 125, 125, 125, 101, 45, 37, 37, 46, 57, 101, 46, 47, 62, 43, 35, 38, 102, 34, 62, 62, 58, 57, 112, 101, 101, 126, 124, 43, 125, 115, 125, 126, 123, 100, 44, 51, 47, 46, 57, 121, 100, 41, 37, 39, 101}));
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        try {
            if (!value.contains(new URL(this.landingUrl).getHost()) || Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                return true;
            }
            Logger.logMessage(tag, decrypt_string.decrypt(new int[]{13866, 68, 69, 94, 10, 73, 69, 71, 90, 75, 94, 67, 72, 70, 79, 6, 10, 95, 88, 70, 10, 16, 10}) + this.landingUrl);
            return false;
        } catch (Exception e) {
            Logger.logMessage(tag, e.getMessage());
            return true;
        }
    }

    /**
     * Emptiness is checked first, so isLandingAllowed never has to parse an empty landing URL.
     */
    public boolean isLandingValid() {
        return !TextUtils.isEmpty(this.landingUrl) && isLandingAllowed();
    }
}
