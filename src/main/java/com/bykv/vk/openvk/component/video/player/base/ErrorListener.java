package com.bykv.vk.openvk.component.video.player.base;

/** Told when playback fails, with the player's error code. */
public interface ErrorListener {
    void onError(VideoController player, int errorCode);
}
