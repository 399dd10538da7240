/*
 * Receives a player's per-frame progress, report event codes and state changes.
 */
package com.qq.e.comm.plugin.videoplayer;

public interface PlayProgressListener {
    boolean onFrame(int duration, LoadState loadState, float plays);

    void onReport(int eventCode, int plays);

    void onStateChanged(int duration, int sourceType, int statusClosed);
}
