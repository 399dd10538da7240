package com.bytedance.sdk.openadsdk.core.live.helper;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * Reads the live-room part of an ad (AdData.getLiveInfo): its tracking urls and its live type.
 * Nothing in the tree names the keys of that part (the server's names are hidden), so the values
 * stay unset: no urls and live type 0.
 */
public class LiveAdHelper {

    /** The url fired when the live room is entered; its key is hidden, so null. */
    public static String getStartUrl(AdData ad) {
        return null;
    }

    /** The url fired when the live room is left; its key is hidden, so null. */
    public static String getEndUrl(AdData ad) {
        return null;
    }

    /** The live type of the ad (1: the reward is paid in the live room); its key is hidden, so 0. */
    public static int getLiveType(AdData ad) {
        return 0;
    }
}
