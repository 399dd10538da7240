package com.qq.e.comm.plugin.sensor;

/**
 * Hears a sensor tracker: each sensor sample, the tilt progress, the completion (tilt, threshold
 * and elapsed time) and a reset.
 */
public interface TrackerListener {
    void onSensorEvent();

    void onProgress(int x, int y, int z, int threshold, float progress);

    void onComplete(int x, int y, int z, int threshold, long elapsed);

    void onReset();
}
