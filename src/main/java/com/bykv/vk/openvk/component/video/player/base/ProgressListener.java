package com.bykv.vk.openvk.component.video.player.base;

/** Told as playback moves on. */
public interface ProgressListener {
    void onProgress(VideoController player);
}
