package com.bytedance.sdk.openadsdk.core.config;

/**
 * Swipe gesture settings of an ad: direction, distance and speed thresholds.
 */
public class GestureConfig {
    private int direction;
    private int distance;
    private int speed;

    public int getDirection() {
        return direction;
    }

    public int getDistance() {
        return distance;
    }

    public int getSpeed() {
        return speed;
    }
}
