package com.qq.e.comm.plugin.videoplayer;

/**
 * State of an ad's media: the player's states (idle, prepared, playing, paused, stopped,
 * completed, error), and for exposure tracking whether the media is a video, fully loaded
 * (complete) or has ended.
 */
public enum LoadState {
    IDLE,
    PREPARED,
    PLAYING,
    PAUSED,
    STOPPED,
    COMPLETED,
    ERROR,
    VIDEO,
    COMPLETE,
    END
}
