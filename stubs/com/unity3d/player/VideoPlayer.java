package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's full-screen video view (the engine is a host, not rebuilt): a
 * plain view of the background colour with a play state; there is no decoder, so nothing is shown
 * of the video itself.
 */
final class VideoPlayer extends FrameLayout {
    final String url;
    private boolean playing;
    private boolean preparing = true;

    VideoPlayer(Context context, String url, int backgroundColor) {
        super(context);
        this.url = url;
        setBackgroundColor(backgroundColor);
    }

    void updateVideoLayout() {
        requestLayout();
    }

    void cancelOnPrepare() {
        preparing = false;
    }

    boolean isPlaying() {
        return playing;
    }

    void start() {
        preparing = false;
        playing = true;
    }

    void pause() {
        playing = false;
    }
}
