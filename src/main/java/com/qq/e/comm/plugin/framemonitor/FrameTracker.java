package com.qq.e.comm.plugin.framemonitor;

public interface FrameTracker {
    FrameTracker.FrameCounts getCounts();

    void start();

    void stop();
}
