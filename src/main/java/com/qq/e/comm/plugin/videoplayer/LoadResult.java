package com.qq.e.comm.plugin.videoplayer;

import android.view.View;
import android.view.ViewGroup;

/**
 * The player of a template's video node: it plays into the container it is bound to, and can be
 * started and paused from the template's actions.
 */
public interface LoadResult {
    /** Told the played position (ms) at each progress step of the player. */
    interface ProgressCallback {
        void onProgress(int position);
    }

    void play();

    void pause();

    /** Plays into this container from now on. */
    void bindView(ViewGroup container);

    /** The view the video is drawn in. */
    View getContentView();
}
