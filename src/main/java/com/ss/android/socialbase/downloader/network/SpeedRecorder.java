package com.ss.android.socialbase.downloader.network;

/**
 * Keeps a moving average of the measured bandwidth (bytes over milliseconds) and classes it as a
 * NetworkQuality.
 */
public class SpeedRecorder {
    private static final SpeedRecorder INSTANCE = new SpeedRecorder();
    /** Weight of a new sample in the moving average. */
    private static final double WEIGHT = 0.05;

    private double averageBytesPerSecond = -1;

    public static SpeedRecorder getInstance() {
        return INSTANCE;
    }

    /** A sample: bytes that came in over timeMs milliseconds. Samples too small to tell are skipped. */
    public synchronized void record(long bytes, long timeMs) {
        if (timeMs <= 0 || bytes < 0) {
            return;
        }
        double speed = bytes * 1000.0 / timeMs;
        if (averageBytesPerSecond < 0) {
            averageBytesPerSecond = speed;
        } else {
            averageBytesPerSecond = (1 - WEIGHT) * averageBytesPerSecond + WEIGHT * speed;
        }
    }

    public synchronized NetworkQuality getCurrentQuality() {
        return NetworkQuality.fromSpeed(averageBytesPerSecond);
    }
}
