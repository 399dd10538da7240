package com.qq.e.comm.plugin.rewardvideo;

import android.content.Context;
import android.util.Pair;

import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.RewardVideoAd;

/**
 * Rules of the reward video ads.
 */
public class RewardVideoUtil {

    /** A load policy of 0 or below is the unset one, which the default rules follow. */
    public static boolean isDefaultPolicy(int loadPolicy) {
        return loadPolicy <= 0;
    }

    /** How long the ad's video lasts, in seconds. */
    public static int getTotalSeconds(AdData adData) {
        return adData == null ? 0 : adData.getVideoDuration();
    }

    /** The launch reports count attempts by the kind of ad that made them: its ad type's code. */
    public static int getSourceType(AdData adData) {
        return adData == null || adData.getAdSource() == null ? 0 : adData.getAdSource().code;
    }

    /**
     * The countdown's tip texts (before and after the reward). They are strings the SDK hides, so
     * both are empty here.
     */
    public static Pair<String, String> getTipTexts(AdData adData) {
        return new Pair<>("", "");
    }

    /**
     * Whether reward video pages are switched on; the switch is a setting whose key the SDK hides,
     * so it reads as off.
     */
    public static boolean isSupported() {
        return false;
    }

    /**
     * Opens the reward video page for the ad. The page is an activity the SDK names by a hidden
     * string, so there is nothing to start here and the call does nothing.
     */
    public static void launch(Context context, RewardVideoAd ad) {
    }

    /**
     * The code the ad's reward is reported with; it is worked out from reward fields whose keys the
     * SDK hides, so it stays 0 (none).
     */
    public static int getRewardCode(RewardVideoAd ad) {
        return 0;
    }
    /**
     * Whether a reward video with this duration field (AdRequest.getExtra) is of the special kind
     * the click record marks. Which values are is not given in the tree (the caller only branches
     * on it), so none is.
     */
    public static boolean isSpecialType(int extra) {
        return false;
    }
}
