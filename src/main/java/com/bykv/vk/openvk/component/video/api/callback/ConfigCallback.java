package com.bykv.vk.openvk.component.video.api.callback;

/** Told when the video settings have been applied. */
public interface ConfigCallback {
    void onCallback();
}
