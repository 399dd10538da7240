package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdSdkParams;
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
    public static boolean isValid(AdSdkParams sdkParams) {
        return sdkParams != null;
    }

    /**
     * Which of a text view's four configured texts (1 to 4) the ad shows. The rule is in none of
     * the callers, so none is picked (0) and the view keeps its default text.
     */
    public static int getTextType(Context context, AdConfig adConfig) {
        return 0;
    }

    /**
     * A countdown ad is one that carries a countdown config.
     */
    public static boolean isCountdownAd(AdConfig adConfig) {
        return adConfig != null && adConfig.getCountdownConfig() != null;
    }

    /** The download button's text: the one the ad's app detail gives. */
    public static String getDownloadBtnText(Context context, AdConfig adConfig) {
        return adConfig.getRewardAd() == null ? null : adConfig.getRewardAd().getButtonText();
    }

    /** The area a click report names: no rule in the tree gives one, so none. */
    public static String getReportArea(Context context, AdConfig adConfig) {
        return null;
    }
}
