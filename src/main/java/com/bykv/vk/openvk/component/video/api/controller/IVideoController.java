package com.bykv.vk.openvk.component.video.api.controller;

import com.bykv.vk.openvk.component.video.api.IVideoPlayer;

/**
 * Written from its caller (openadsdk core.video.controller.AbstractVideoController, which implements
 * it): a video controller's view, player, position and play state.
 */
public interface IVideoController {
    IVideoView getVideoView();

    IVideoPlayer getPlayer();

    long getCurrentPlayPosition();

    void setCurrentPlayPosition(long position);

    void setBufferedPosition(long position);

    long getDuration();

    void setVideoDuration(long duration);

    long getTotalPlayTime();

    boolean isCompleted();

    boolean isPaused();

    void setPaused(boolean paused);

    boolean isLooping();

    void setLooping(boolean looping);

    void setSoundOn(boolean soundOn);

    boolean isPlayBlocked();

    boolean isCustomPlay();

    /** Whether a seek may land before the played-duration offset. */
    boolean isRewindAllowed();

    /** The state a play event reports. */
    int getPlayStatus();

    /** Whether the video resumes where it stopped, as a handed-on state carries it. */
    boolean getResumeState();
}
