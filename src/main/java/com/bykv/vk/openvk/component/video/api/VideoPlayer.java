package com.bykv.vk.openvk.component.video.api;

/** A video player as the ad code reads it back: the size of the video it plays. */
public interface VideoPlayer {
    int getVideoWidth();

    int getVideoHeight();
}
