package com.bykv.vk.openvk.component.video.player.base;

/** Told when the player is prepared to play. */
public interface StateListener {
    void onPrepared(VideoController player);
}
