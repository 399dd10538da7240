package com.bykv.vk.openvk.component.video.player.base;

/** May take over a player event; true when it handled it. */
public interface InterceptListener {
    boolean onIntercept(VideoController player, int what, int extra);
}
