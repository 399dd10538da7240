package com.bykv.vk.openvk.component.video.player.base;

/** Told the video size and its sample aspect ratio. */
public interface VideoSizeListener {
    void onVideoSizeChanged(VideoController player, int width, int height, int sarNum, int sarDen);
}
