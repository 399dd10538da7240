package com.qq.e.comm.plugin.rewardvideo;

import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.videoplayer.LoadState;
import com.qq.ads.comm.plugin.util.Logger;

/**
 * Reports a reward just before and just after it is granted: the page type, the ad, the video's
 * duration, the reward time, the remaining play time and the player's state. The reports' event
 * ids are not in the tree, so they are only logged.
 */
public class RewardReporter {
    private static final String TAG = "RewardReporter";

    public static void reportBeforeReward(RewardAdType type, AdData adData, int duration, long time,
            int remainingMillis, LoadState state, boolean verified, boolean fromServer) {
        Logger.logMessage(TAG, "before reward " + type + " " + time + " " + remainingMillis + " " + state);
    }

    public static void reportAfterReward(RewardAdType type, AdData adData, int duration, long time,
            int remainingMillis, LoadState state, boolean verified, boolean fromServer) {
        Logger.logMessage(TAG, "after reward " + type + " " + time + " " + remainingMillis + " " + state);
    }
}
