package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.bykv.vk.openvk.component.video.api.controller.IVideoView;

/**
 * Written from its caller (core.video.controller.AbstractVideoController, which implements it): what
 * a video view tells its controller about the surface it renders on.
 */
public interface NativeVideoCallback {
    void onSurfaceHolderCreated(IVideoView view, SurfaceHolder holder);

    void onSurfaceHolderChanged(IVideoView view, SurfaceHolder holder, int format, int width, int height);

    void onSurfaceHolderDestroyed(IVideoView view, SurfaceHolder holder);

    void onSurfaceTextureAvailable(IVideoView view, SurfaceTexture surfaceTexture);

    void onSurfaceTextureDestroyed(IVideoView view, SurfaceTexture surfaceTexture);
}
