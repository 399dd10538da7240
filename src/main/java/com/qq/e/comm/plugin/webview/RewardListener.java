package com.qq.e.comm.plugin.webview;

/** Told when the ad's reward is granted, with the reward type (0 none, 1 pushed, 2 verified). */
public interface RewardListener {
    void onReward(int rewardType);
}
