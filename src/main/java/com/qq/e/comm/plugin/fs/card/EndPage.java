package com.qq.e.comm.plugin.fs.card;

import android.view.ViewGroup;

import com.qq.e.comm.plugin.videoplayer.LoadState;

/**
 * The page shown after a full-screen ad's video (FullscreenViewFactory makes one).
 * onStatusChanged answers whether the page follows the video's load state.
 */
public interface EndPage {
    void attachTo(ViewGroup parent);

    void setListener(EndPageCallback callback);

    void show();

    boolean onStatusChanged(LoadState state, long current, long total);

    void hide();

    void onReload();

    void onDestroy();

    /** What an end page does with the page's landing-page click is in no file of the tree: nothing. */
    default void handleClick() {
    }

    /** What an end page resets when its page comes back from the background is in no file of the tree: nothing. */
    default void reset() {
    }
}
