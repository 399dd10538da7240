package com.qq.e.comm.plugin.rewardvideo;

/**
 * Rules on a reward video's duration field (AdRequest.getExtra).
 */
public class RewardVideoHelper {

    /**
     * Whether the reward video is of the special kind the click record marks. Which values are is
     * not given in the tree (the caller only branches on it), so none is.
     */
    public static boolean isSpecialType(int extra) {
        return false;
    }
}
