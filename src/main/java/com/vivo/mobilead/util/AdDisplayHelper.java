package com.vivo.mobilead.util;

import com.vivo.ad.model.AdConfig;

/**
 * Which optional parts of an ad card are shown.
 */
public class AdDisplayHelper {

    /**
     * The third-party disclaimer under the action button: shown for an ad that advertises an app
     * (the callers don't tell more of the rule).
     */
    public static boolean isDisclaimerVisible(AdConfig adConfig) {
        return AdValidator.hasAppInfo(adConfig);
    }
}
