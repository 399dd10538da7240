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

    VideoPlayer(Context context, String url, int backgroundColor) {
        super(context);
        this.url = url;
        setBackgroundColor(backgroundColor);
    }

    void updateVideoLayout() {
        requestLayout();
    }

    /** Nothing is being prepared: there is no decoder. */
    void cancelOnPrepare() {
    }

    boolean isPlaying() {
        return playing;
    }

    void start() {
        playing = true;
    }

    void pause() {
        playing = false;
    }
}
