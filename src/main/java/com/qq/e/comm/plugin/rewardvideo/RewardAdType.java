package com.qq.e.comm.plugin.rewardvideo;

/** The kind of page a reward is reported for (RewardReporter). */
public enum RewardAdType {
    FULLSCREEN
}
