package com.bykv.vk.openvk.component.video.api;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/**
 * Written from its caller (openadsdk core.video.controller.AbstractVideoController): the video player
 * a controller drives, with the surface it draws on. Nothing in the tree implements it.
 */
public interface IVideoPlayer {
    SurfaceTexture getSurfaceTexture();

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    SurfaceHolder getSurfaceHolder();

    void setSurfaceHolder(SurfaceHolder holder);

    /** Whether the surface it was given can still be drawn on. */
    void setSurfaceValid(boolean valid);

    void start();

    void setPaused(boolean paused);

    long getDuration();

    long getTotalPlayTime();

    void setScaleType(int scaleType);
}
