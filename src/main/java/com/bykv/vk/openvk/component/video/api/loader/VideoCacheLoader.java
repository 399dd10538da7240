package com.bykv.vk.openvk.component.video.api.loader;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;

/**
 * Written from its callers (the SDK's video playback, core.video.playback.VideoPlayback, and the
 * video loaders that hand it a listener): an engine that loads a video source into the cache (the
 * download starter, or the video engine's preloader), telling the listener how it went: done with
 * a code, failed with a code and message, or ended the third way the engines report (a cancelled
 * download, a cancelled preload), which the playback counts as a cache hit.
 */
public interface VideoCacheLoader {
    void start(Context context, VideoConfig config, Listener listener);

    interface Listener {
        void onComplete(VideoConfig config, int code);

        void onError(VideoConfig config, int code, String message);

        /** The loaders that only wait for done or failed leave it alone. */
        default void onCacheHit(VideoConfig config, int code) {
        }
    }
}
