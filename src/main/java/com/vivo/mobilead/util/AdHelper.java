package com.vivo.mobilead.util;

import com.vivo.ad.model.AdConfig;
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
}
