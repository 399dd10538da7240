package com.qq.e.comm.plugin.display2;

/**
 * An ad video player as the exposure monitor polls it: its state, the video's duration and the
 * played position (ms).
 */
public interface VideoPlayerControl {
    LoadState getVideoState();

    int getDuration();

    int getCurrentPosition();
}
