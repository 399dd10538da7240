/*
 * Lets a caller drive one video player: read its play node, view, timing, state and size, feed it
 * progress, resume it, and set its listener and URL.
 */
package com.qq.e.comm.plugin.ui;

import android.view.View;
import com.qq.e.comm.plugin.videoplayer.LoadResult;
import com.qq.e.comm.plugin.video.view.VideoEventListener;

public interface VideoPlayerControl {
    LoadResult getPlayInfo();

    View getView();

    int getBufferedPosition();

    int getCurrentPosition();

    int getDuration();

    int getPlayerState();

    int getVideoHeight();

    int getVideoWidth();

    void onProgress(long total, long progress, int percent);

    void resume();

    void setListener(VideoEventListener listener);

    void setVideoUrl(String url);
}
