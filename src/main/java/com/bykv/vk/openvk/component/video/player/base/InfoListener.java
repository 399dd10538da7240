package com.bykv.vk.openvk.component.video.player.base;

/** Told of a player info event; true when it handled it. */
public interface InfoListener {
    boolean onInfo(VideoController player, int what, int extra);
}
