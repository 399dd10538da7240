package com.qq.e.comm.plugin.fs.cache;

import com.qq.e.comm.plugin.fs.strategy.AdStrategy;

/** How long the video must play before its reward is granted (the close dialog's reward time). */
public class RewardDurationHelper {
    /** The rule that would adjust the ad's level time per strategy is not in the tree: the level's time as given. */
    public static long getRewardDuration(int levelMillis, AdStrategy strategy) {
        return levelMillis;
    }
}
