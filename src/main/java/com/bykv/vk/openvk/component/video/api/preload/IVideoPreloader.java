package com.bykv.vk.openvk.component.video.api.preload;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;

/** Preloads the start of a video into the cache and tells how it went. */
public interface IVideoPreloader {
    void preload(Context context, VideoConfig config, PreloadCallback callback);

    interface PreloadCallback {
        void onPreloadFinished(VideoConfig config, int code);

        void onPreloadError(VideoConfig config, int code, String message);

        void onPreloadCanceled(VideoConfig config, int code);
    }
}
