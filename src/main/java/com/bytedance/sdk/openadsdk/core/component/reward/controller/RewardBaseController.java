package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * A page of the reward / full-screen video screen (video, template, swiper, end card ...): the
 * screen it is on and the ad it shows, as its subclasses read them. Written from the subclasses'
 * constructors; the members they override are not written yet.
 */
public abstract class RewardBaseController {
    protected final TTBaseVideoActivity activity;
    protected final AdData adData;

    protected RewardBaseController(TTBaseVideoActivity activity, AdData adData) {
        this.activity = activity;
        this.adData = adData;
    }

    /** The data the page hands its end card when the reward is earned; none is in the tree. */
    public Object getEndCardData() {
        return null;
    }
}
