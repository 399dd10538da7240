package com.bytedance.sdk.openadsdk.listener.video.callback.progress;

/**
 * Written from its implementer (core.component.load.NativeVideoAdController.getProgressTracker):
 * what the video player asks of and tells a feed ad's tracker: the URL to play, and the start,
 * pause, resume, completion, break, preload and errors of the video (positions in ms).
 */
public interface VideoProgressListener {
    String getVideoUrl();

    void onVideoStart();

    void onVideoPause(long position);

    void onVideoResume(long position);

    void onVideoComplete();

    void onVideoBreak(long position);

    void onVideoPreload();

    void onVideoLoadError(int code, int extraCode);

    void onVideoError(long position, int code, int extraCode);
}
