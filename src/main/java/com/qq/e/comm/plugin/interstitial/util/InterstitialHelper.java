package com.qq.e.comm.plugin.interstitial.util;

import com.qq.e.comm.plugin.addata.AdData;

/**
 * How a full-screen interstitial is rendered. Which field of the ad or its position config holds
 * the render type is not in this build (its key would be a hidden string), so it answers 0, the
 * plain render.
 */
public class InterstitialHelper {
    public static int getRenderType(AdData adData) {
        return 0;
    }

    /** Whether full-screen interstitial pages are switched on: like RewardVideoUtil.isSupported, the switch's key is not in the tree, so off. */
    public static boolean isSupported() {
        return false;
    }
}
