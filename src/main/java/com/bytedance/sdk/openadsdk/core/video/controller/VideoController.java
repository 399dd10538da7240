package com.bytedance.sdk.openadsdk.core.video.controller;

/**
 * Written from its callers (the ad click actions, the render task, the reward bottom bar): the
 * controller of an ad's video as the click side sees it; the actions read its play state (1: the
 * click must not be reported).
 */
public interface VideoController {
    int getState();
}
