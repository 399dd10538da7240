package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * The reward page of the reward / full-screen video screen: on it the end card slides out instead
 * of hiding at once, and the remaining time is counted from the play position rather than from
 * the player (its callers only test for it). What it shows is not in the tree.
 */
public class RewardPageFragment extends RewardBaseController {

    public RewardPageFragment(TTBaseVideoActivity activity, AdData adData) {
        super(activity, adData);
    }
}
