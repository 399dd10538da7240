package com.qq.e.comm.plugin.util.strategy;

import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.videoplayer.LoadResult;
import com.qq.e.comm.plugin.videoplayer.LoadState;

/**
 * A video preload strategy for one ad: it follows playback and loading, works out how much of the
 * video to fetch ahead, and reports what it decided.
 */
public interface Tracker {
    AdData getAdData();

    void onBegin();

    void onPlayProgress(int currentSlice, int sliceCount, int durationSlot);

    void onLoadState(int currentSlice, LoadState state);

    void onFinish(LoadResult result);

    void onComplete();

    /** The share of the video to fetch ahead, 0 to 1. */
    double computeRatio();

    boolean isEnabled();

    void reportConfig();

    String getStrategyInfo();
}
