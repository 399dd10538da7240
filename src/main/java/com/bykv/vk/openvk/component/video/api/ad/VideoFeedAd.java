package com.bykv.vk.openvk.component.video.api.ad;

import android.view.View;

import com.bykv.vk.openvk.component.video.api.player.TrackedPlayer;

import com.bytedance.sdk.openadsdk.bridge.ad.feed.playable.NativeAdEventListener;
import com.bytedance.sdk.openadsdk.core.component.splash.countdown.CountdownListener;
import com.bytedance.sdk.openadsdk.listener.video.callback.playback.VideoPlaybackListener;
import com.bytedance.sdk.openadsdk.listener.video.callback.progress.VideoProgressListener;

/**
 * Written from its implementer (openadsdk core.component.load.NativeVideoAdController): a feed ad
 * with a video, as the host uses it: its view, its video's size and length, whether it started,
 * and the host's video, countdown and playable listeners. Its play reports are tracked under it
 * (ln.stats.AdEventTracker keys its sessions by the player).
 */
public interface VideoFeedAd extends TrackedPlayer {
    View getAdView();

    boolean isAvailable();

    double getDurationSeconds();

    int getVideoWidth();

    int getVideoHeight();

    void setVideoCallback(VideoPlaybackListener callback);

    void setCountdownCallback(CountdownListener callback);

    VideoProgressListener getProgressTracker();

    void setAdEventListener(NativeAdEventListener listener);
}
