package com.bykv.vk.openvk.component.video.cache.download;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.cache.TaskStarter;
import com.bykv.vk.openvk.component.video.api.digest.VideoLogger;
import com.bykv.vk.openvk.component.video.api.loader.VideoCacheLoader;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.common.decrypt_string;

/**
 * Starts or joins the download for a source, then notifies the video settings callback so it can react to the new
 * request.
 */
public class DownloadStarter implements TaskStarter, VideoCacheLoader {
    @Override
    public void start(Context context, VideoConfig source, TaskStarter.Listener listener) {
        TaskRegistry.startTask(context, source, listener);
        VideoLogger.info(decrypt_string.decrypt(new int[]{23657, 44, 17, 12, 10, 73, 10, 5,
                12, 8, 27, 73, 31, 0, 13, 12, 6, 73, 10, 8, 10, 1, 12, 68, 68, 73, 57, 27, 12}));

        com.bykv.vk.openvk.component.video.config.VideoConfig.notifyCallback();
    }

    /** The playback's engine call: the same start, its listener hearing status, error and stop. */
    @Override
    public void start(Context context, VideoConfig source, final VideoCacheLoader.Listener listener) {
        start(context, source, new TaskStarter.Listener() {
            @Override
            public void onStatus(VideoConfig config, int code) {
                listener.onComplete(config, code);
            }

            @Override
            public void onError(VideoConfig config, int code, String message) {
                listener.onError(config, code, message);
            }

            @Override
            public void onProgress(VideoConfig config, int code) {
                listener.onCacheHit(config, code);
            }
        });
    }
}
