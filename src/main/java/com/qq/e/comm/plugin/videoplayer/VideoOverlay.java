package com.qq.e.comm.plugin.videoplayer;

/**
 * The controls laid over a video player: bound to the player, shown and hidden with a tap.
 */
public interface VideoOverlay {
    void bindPlayer(VideoPlayerControl player);

    void show();

    void hide();

    boolean isShown();
}
