package com.qq.e.comm.plugin.interstitial.helper;

import com.qq.e.comm.plugin.addata.InterstitialAdData;

/** The type an interstitial ad resolves to from its parsed fields: the rule is not in the tree (0, none). */
public class InterstitialTypeHelper {
    public static int resolveType(InterstitialAdData ad) {
        return 0;
    }
}
