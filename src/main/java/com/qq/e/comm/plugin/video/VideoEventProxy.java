package com.qq.e.comm.plugin.video;

import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.videoplayer.VideoEventListener;
import com.qq.e.comm.plugin.videoplayer.VideoPlayerControl;

/**
 * Stands between an ad's video player and its callback once the player knows its ad: passes
 * every player event on to the callback (none when there is none). What else the player and ad
 * would be used for here is not in the tree.
 */
public class VideoEventProxy implements VideoEventListener {
    private final VideoEventListener callback;

    public VideoEventProxy(VideoPlayerControl player, VideoEventListener callback, AdData ad) {
        this.callback = callback;
    }

    @Override
    public void onVideoReady() {
        if (callback != null) {
            callback.onVideoReady();
        }
    }

    @Override
    public void onVideoStart() {
        if (callback != null) {
            callback.onVideoStart();
        }
    }

    @Override
    public void onVideoPause() {
        if (callback != null) {
            callback.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (callback != null) {
            callback.onVideoResume();
        }
    }

    @Override
    public void onVideoStop() {
        if (callback != null) {
            callback.onVideoStop();
        }
    }

    @Override
    public void onVideoComplete() {
        if (callback != null) {
            callback.onVideoComplete();
        }
    }

    @Override
    public void onVideoRelease() {
        if (callback != null) {
            callback.onVideoRelease();
        }
    }

    @Override
    public void onBufferingStart() {
        if (callback != null) {
            callback.onBufferingStart();
        }
    }

    @Override
    public void onBufferingEnd() {
        if (callback != null) {
            callback.onBufferingEnd();
        }
    }

    @Override
    public void onVideoError(int code, Exception cause) {
        if (callback != null) {
            callback.onVideoError(code, cause);
        }
    }
}
