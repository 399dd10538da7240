package com.qq.e.comm.plugin.interstitial.util;

import com.qq.e.comm.plugin.addata.AdData;

/**
 * The tip an interstitial's countdown shows beside the seconds. Which field of the ad holds it is
 * not in this build, so the tip is empty.
 */
public class TipTextUtil {
    public static String getTipText(AdData adData) {
        return "";
    }
}
