/*
 * Interstitial ad record whose constructor fixes the source to the full-screen unified
 * interstitial type. It parses the placement ID and ad URL, resolves a numeric type, and writes
 * that type back into the same JSON map. isValidType checks that resolved type.
 */
package com.qq.e.comm.plugin.addata;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.request.AdTypeUtil;
import com.qq.e.comm.plugin.interstitial.helper.InterstitialTypeHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialAdData extends AdData implements Interstitial {
    String placementId;
    String adUrl;
    int adType;
    public InterstitialAdData(String appId, String posId, String category, String region, JSONObject jsonMap, com.qq.e.comm.plugin.request.AdMode params) {
        super(appId, posId, category, region, AdType.UNIFIED_INTERSTITIAL_FULLSCREEN, jsonMap, params);
        InterstitialParser.parseInterstitial(this, jsonMap);
        // The type is resolved after parsing, so the helper receives an instance whose placement
        // ID and ad URL are already set.
        this.adType = InterstitialTypeHelper.resolveType(this);
        // jsonMap must be non-null here, since the parser already read from it. A JSONException
        // from putOpt is swallowed, leaving the map without the type.
        try {
            jsonMap.putOpt(decrypt_string.decrypt(new int[]{17308, 255, 253, 238, 248, 195, 239, 244, 243, 235, 195, 232, 245,
                    241, 249}), adType);
        } catch (JSONException e) {
        }
    }

    @Override
    public final AdData getAdData() {
        return this;
    }

    @Override
    public final String getInterstitialPlacementId() {
        return this.placementId;
    }

    @Override
    public final String getAdUrl() {
        return this.adUrl;
    }

    @Override
    public boolean isFullscreenEmpty() {
        // True only when the source is the full-screen type, which the constructor sets, and the
        // extra info is null or empty.
        return getAdSource() == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN && TextUtils.isEmpty(getExtraInfo());
    }

    @Override
    public final boolean isValidType() {
        // Uses the type resolved in the constructor, not the fixed AdType source.
        return AdTypeUtil.isSupported(adType);
    }
}
