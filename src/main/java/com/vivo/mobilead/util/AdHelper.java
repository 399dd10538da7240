package com.vivo.mobilead.util;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdConfig2;
import com.vivo.ad.model.AdViewLayout;

import java.util.HashMap;

/**
 * Reads derived facts from parsed ads.
 */
public class AdHelper {

    /**
     * The layout the ad's SDK params give for its interaction type, or null when they give none.
     */
    public static AdViewLayout selectAd(AdConfig adConfig, HashMap<Integer, AdViewLayout> styleMap) {
        if (adConfig == null || styleMap == null) {
            return null;
        }
        return styleMap.get(adConfig.getInteractionType());
    }

    /**
     * The ad's icon: the app icon of its app detail when it has one, else its logo.
     */
    public static String getIconUrl(AdConfig adConfig) {
        if (adConfig == null) {
            return null;
        }
        if (adConfig.getRewardAd() != null && !android.text.TextUtils.isEmpty(adConfig.getRewardAd().getIconUrl())) {
            return adConfig.getRewardAd().getIconUrl();
        }
        return adConfig.getLogoUrl();
    }

    /**
     * The ad's own title (the callers tell no more of the rule).
     */
    public static String getAdTitle(AdConfig adConfig) {
        return adConfig.getTitle();
    }

    /**
     * Whether the SDK params can give a view its texts; null gives false (the callers tell no more
     * of the rule).
     */
    public static boolean isValid(AdConfig2 sdkParams) {
        return sdkParams != null;
    }
}
