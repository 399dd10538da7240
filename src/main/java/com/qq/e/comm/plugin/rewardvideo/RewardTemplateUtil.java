package com.qq.e.comm.plugin.rewardvideo;

/**
 * Template types of reward pages.
 */
public class RewardTemplateUtil {
    /**
     * First template type number of the reward templates; reward templates are numbered from it.
     */
    public static final int REWARD_TEMPLATE_BASE = 100;

    public static boolean isRewardTemplate(int templateType) {
        return templateType >= REWARD_TEMPLATE_BASE;
    }
}
