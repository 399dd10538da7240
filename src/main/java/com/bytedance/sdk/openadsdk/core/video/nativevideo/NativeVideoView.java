package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.view.View;

import com.bykv.vk.openvk.component.video.api.controller.IVideoView;
import com.bykv.vk.openvk.component.video.api.player.TrackedPlayer;

/**
 * Written from its caller (core.video.controller.AbstractVideoController): the native video view a
 * controller drives (its render view, whether it can play, its sound); the play tracker keys its
 * sessions by it. Nothing in the tree implements it.
 */
public interface NativeVideoView extends IVideoView, TrackedPlayer {
    View getRenderView();

    boolean canPlay();

    void setSoundOn(boolean soundOn);
}
