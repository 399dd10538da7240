package com.qq.e.comm.plugin.dysi;

import com.qq.e.comm.plugin.videoplayer.LoadState;

/**
 * What a dynamic ad page tells the business logic behind it: the playback clock and state, the
 * page's dialogs, and the reward.
 */
public interface IGDTBiz {
    /** Whether the page should pass on every timer tick. */
    boolean isTimerTickEnable();

    void onTimerTick(long current);

    void onPlayStateChange(LoadState loadState, int playState);

    void onDialogShow(int dialogId);

    void onDialogDismiss(int dialogId);

    void onReward(int type);

    /** A landing page of the ad opened. */
    void onLandingPageOpen();

    /** The landing page closed. */
    void onLandingPageClose();
}
