package com.qq.e.comm.plugin.videoplayer;

/**
 * Told what the ad's video player does: ready, start, pause, resume, stop, completion, release,
 * buffering and errors (the player's code and cause).
 */
public interface VideoEventListener {

    /** The played media as a template's data carries it. */
    class MediaInfo {
    }

    void onVideoReady();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoStop();

    void onVideoComplete();

    void onVideoRelease();

    void onBufferingStart();

    void onBufferingEnd();

    void onVideoError(int code, Exception cause);
}
