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

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
