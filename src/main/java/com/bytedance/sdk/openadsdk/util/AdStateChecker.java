package com.bytedance.sdk.openadsdk.util;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoSourceInfo;

/** Checks on an ad's kind. */
public class AdStateChecker {

    /** A playable ad: it carries its playable part and the extra video that the playable plays. */
    public static boolean isPlayableAd(AdData ad) {
        return ad != null && ad.getPlayableInfo() != null && VideoSourceInfo.hasVideoExtra(ad);
    }

    /** Whether the ad's video can be played: its state check gives 200 (RewardLoader.showAd). */
    public static boolean isReady(AdData ad) {
        return VideoSourceInfo.checkVideoState(ad) == 200;
    }

    /** Whether the ad's video has no length to report (NativeVideoAdController); no key in the tree marks it, so no. */
    public static boolean hasNoDuration(AdData ad) {
        return false;
    }

    /** Whether the ad's video may start before its surface is ready (core.video.controller.AbstractVideoController); the rule is not in the tree: no. */
    public static boolean canPlayWithoutSurface(AdData ad) {
        return false;
    }
}
