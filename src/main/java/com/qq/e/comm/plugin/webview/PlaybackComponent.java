package com.qq.e.comm.plugin.webview;

import android.view.View;

/** A view of the full-screen page that follows the video's playback: its progress and time. */
public interface PlaybackComponent {
    View getView();

    void onProgress(long progress);

    void onTimeUpdate(long progress);

    long getDuration();
}
