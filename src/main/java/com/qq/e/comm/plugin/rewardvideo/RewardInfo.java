package com.qq.e.comm.plugin.rewardvideo;

/**
 * One reward granted on a full-screen ad page, as the page emits it on FSCallback.onReward: the
 * played time, the time left, the strategy's display mode, a code (-1 when none), the page's
 * reward tag and how the reward was decided (0 no plan, 1 pushed, 2 verified).
 */
public class RewardInfo {
    public final long time;
    public final int remainingMillis;
    public final int displayMode;
    public final int code;
    public final String tag;
    public final int rewardType;

    public RewardInfo(long time, int remainingMillis, int displayMode, int code, String tag, int rewardType) {
        this.time = time;
        this.remainingMillis = remainingMillis;
        this.displayMode = displayMode;
        this.code = code;
        this.tag = tag;
        this.rewardType = rewardType;
    }
}
