package com.bytedance.sdk.openadsdk.listener.video.callback.playback;

import com.bykv.vk.openvk.component.video.api.ad.VideoFeedAd;

/**
 * Written from its caller (core.component.load.NativeVideoAdController): the host's listener of a
 * feed ad's video, told each video event with the ad.
 */
public interface VideoPlaybackListener {
    void onVideoLoad(VideoFeedAd ad);

    void onVideoError(int code, int extraCode);

    void onVideoStartPlay(VideoFeedAd ad);

    void onVideoPaused(VideoFeedAd ad);

    void onVideoContinuePlay(VideoFeedAd ad);

    void onProgressUpdate(long position, long duration);

    void onVideoComplete(VideoFeedAd ad);
}
