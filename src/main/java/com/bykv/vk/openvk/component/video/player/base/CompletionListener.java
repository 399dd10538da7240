package com.bykv.vk.openvk.component.video.player.base;

/** Told when playback reaches the end. */
public interface CompletionListener {
    void onCompletion(VideoController player);
}
