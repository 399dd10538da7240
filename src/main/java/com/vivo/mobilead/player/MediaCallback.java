package com.vivo.mobilead.player;

/**
 * A video player's events: prepared, start, pause, resume, progress (position and duration in
 * milliseconds), completion, stop, release and error.
 */
public interface MediaCallback {

    void onVideoPrepared();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoProgress(long current, long max);

    void onVideoCompletion();

    void onVideoStop();

    void onVideoRelease(int videoPlayerId);

    void onVideoError(int vPlayerId, int what, String msg);
}
