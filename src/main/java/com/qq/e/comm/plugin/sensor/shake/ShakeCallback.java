package com.qq.e.comm.plugin.sensor.shake;

/**
 * Hears a ShakeDetector: each accelerometer sample, the shake progress (0 to 1) and the completed
 * shake with the values of its strongest sample.
 */
public interface ShakeCallback {
    void onSample();

    void onProgress(float progress);

    void onShakeComplete(float[] values);
}
