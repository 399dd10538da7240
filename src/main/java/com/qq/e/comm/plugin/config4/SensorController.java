package com.qq.e.comm.plugin.config4;

public interface SensorController {
    boolean isComplete();

    boolean pause();

    boolean resume();

    void reset();

    void start();

    void stop();
}
