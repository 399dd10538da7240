package com.bykv.vk.openvk.component.video.api.listener.player;

/**
 * Written from its implementer (openadsdk core.component.load.NativeVideoAdController, which the
 * native video view is handed): the video was loaded, or failed with a code and an extra code.
 */
public interface VideoAdLoadListener {
    void onVideoLoad();

    void onVideoError(int code, int extraCode);
}
