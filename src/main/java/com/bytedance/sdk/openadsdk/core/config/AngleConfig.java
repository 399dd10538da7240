package com.bytedance.sdk.openadsdk.core.config;

/**
 * Tilt interaction settings of an ad: mode and the horizontal and vertical angles in degrees.
 */
public class AngleConfig {
    private int mode;
    private int horizontalAngle;
    private int verticalAngle;

    public int getMode() {
        return mode;
    }

    public int getHorizontalAngle() {
        return horizontalAngle;
    }

    public int getVerticalAngle() {
        return verticalAngle;
    }
}
