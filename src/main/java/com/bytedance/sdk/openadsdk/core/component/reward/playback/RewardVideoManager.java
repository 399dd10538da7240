package com.bytedance.sdk.openadsdk.core.component.reward.playback;

/**
 * Written from its caller (VideoPlayController): the reward screen's player as the volume
 * controller mutes it and reads its state. Nothing in the tree implements it.
 */
public interface RewardVideoManager {
    boolean isVideoActive();

    boolean isPrepared();

    boolean isCompleted();

    /** Whether the mute state may change now. */
    boolean canChangeMute();

    void updateMute(boolean muted);

    void setMuted(boolean muted);

    void prepareUpdate();

    void finishPlayback();

    void setSize(int width, int height);
}
