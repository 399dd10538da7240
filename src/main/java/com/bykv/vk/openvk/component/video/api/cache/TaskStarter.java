package com.bykv.vk.openvk.component.video.api.cache;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;

/** Starts, or joins, the download of a video source into its cache files. */
public interface TaskStarter {
    void start(Context context, VideoConfig source, Listener listener);

    /** Hears how the download of a source went: its HTTP status, an error, or a stop. */
    interface Listener {
        void onStatus(VideoConfig source, int code);

        void onError(VideoConfig source, int code, String message);

        void onProgress(VideoConfig source, int code);
    }
}
