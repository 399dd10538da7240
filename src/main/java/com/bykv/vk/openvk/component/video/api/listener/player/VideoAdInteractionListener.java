package com.bykv.vk.openvk.component.video.api.listener.player;

/**
 * Written from its implementer (openadsdk core.component.load.NativeVideoAdController, which the
 * native video view is handed): the video started, paused, went on, progressed (position and
 * length in ms) and completed.
 */
public interface VideoAdInteractionListener {
    void onVideoStartPlay();

    void onVideoPaused();

    void onVideoContinuePlay();

    void onProgressUpdate(long position, long duration);

    void onVideoComplete();
}
