package com.bytedance.sdk.openadsdk.core.component.reward.playback;

/**
 * Written from its caller (VideoPlayController): the reward screen's end card as the volume
 * controller drives it: its mute state, and the page's end card data once the reward is earned.
 * Nothing in the tree implements it.
 */
public interface EndCardController {
    void setMuteState(boolean muted);

    void update(Object endCardData);
}
