package com.qq.e.comm.plugin.rewardvideo;

/**
 * The listener a reward video ad carries for its page (set and handed out by RewardVideoAd). No
 * file of the tree tells it anything yet, so it has no methods.
 */
public interface RewardVideoListener {
}
