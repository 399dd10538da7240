/*
 * Lifecycle contract: start, stop, pause, resume, reset, and a completion check.
 */
package com.qq.e.comm.plugin.sensorconfig;

public interface SensorController {
    boolean isComplete();

    boolean pause();

    boolean resume();

    void reset();

    void start();

    void stop();
}
