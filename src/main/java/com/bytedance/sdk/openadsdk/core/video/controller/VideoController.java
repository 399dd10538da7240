package com.bytedance.sdk.openadsdk.core.video.controller;

/**
 * Written from its callers (the ad click actions, the render task, the reward bottom bar): the
 * controller of an ad's video as the click side sees it; the actions read its play state (1: the
 * click must not be reported).
 */
public interface VideoController {
    int getState();

    /** The reward screen's bottom bar has gone (its fade-out ended). */
    void onBottomBarHidden();

    /** Plays the video on after the bottom bar hid. */
    void resumeVideo();

    /** The play position (RewardEventTracker reports it with the click). */
    long getCurrentPosition();

    int getDuration();
}
