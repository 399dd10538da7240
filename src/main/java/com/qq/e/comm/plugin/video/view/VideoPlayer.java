package com.qq.e.comm.plugin.video.view;

import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.plugin.addata.VideoAdData;
import com.qq.e.comm.plugin.videoplayer.LoadResult;
import com.qq.e.comm.plugin.dynamic.RewardController;
import com.qq.e.comm.plugin.gdtnativead.video.NativeAdVideoContainer;
import com.qq.e.comm.plugin.gdtnativead.video.webpage.WebPageOverlay;
import com.qq.e.comm.plugin.loading.SpinnerView;

/**
 * The player behind VideoAdController: it drives the template's video node (its LoadResult),
 * which plays into the native video container. The node tells only play and pause, so the played
 * time and duration are the last progress the controller hands on; the video's size, buffering
 * and state are not known to it (0, and 2 as the controller answers without a player). What the
 * player does on window visibility, on a dialog's end and with its overlay, spinner and events is
 * in no file of the tree: nothing.
 */
class VideoPlayer {
    private final LoadResult loadResult;
    private PlayStartListener playStartListener;
    private String videoUrl;
    private long duration;
    private long position;
    private boolean resumeAfterDialog;

    VideoPlayer(RewardController videoView, LoadResult loadResult, NativeAdVideoContainer videoContainer,
            FrameLayout templateContainer, WebPageOverlay overlay, SpinnerView loadingView,
            VideoOption videoOption, VideoAdData ad, boolean needReport, VideoEventListener listener) {
        this.loadResult = loadResult;
    }

    void setPlayStartListener(PlayStartListener listener) {
        this.playStartListener = listener;
    }

    void onWindowVisibilityChanged(boolean visible) {
    }

    void setVideoUrl(String url) {
        this.videoUrl = url;
    }

    void onProgress(long total, long progress, int percent) {
        this.duration = total;
        this.position = progress;
    }

    LoadResult getLoadResult() {
        return loadResult;
    }

    void resume() {
        loadResult.play();
    }

    void playOnClick() {
        loadResult.play();
        if (playStartListener != null) {
            playStartListener.onPlayStart();
        }
    }

    void setResumeAfterDialog(boolean resume) {
        this.resumeAfterDialog = resume;
    }

    int getVideoWidth() {
        return 0;
    }

    int getVideoHeight() {
        return 0;
    }

    int getBufferedPosition() {
        return 0;
    }

    int getPlayerState() {
        return 2;
    }

    int getCurrentPosition() {
        return (int) position;
    }

    int getDuration() {
        return (int) duration;
    }

    void release() {
        loadResult.pause();
    }
}
