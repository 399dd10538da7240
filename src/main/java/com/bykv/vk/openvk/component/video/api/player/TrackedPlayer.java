package com.bykv.vk.openvk.component.video.api.player;

/**
 * Written from its caller (openadsdk ln.stats.AdEventTracker): the video player a play session is
 * tracked under. The tracker only keys its sessions by it, so no member is called.
 */
public interface TrackedPlayer {
}
