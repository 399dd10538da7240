package com.bytedance.sdk.openadsdk.core.config;

/**
 * Display settings of the tracking hint of an ad: kind, count, mode, icon and image sizes, text position.
 */
public class TrackingInfo {
    private int kind;
    private int count;
    private int mode;
    private int iconSize;
    private double imageScale;
    private int imageWidth;
    private int textPosition;

    public int getKind() {
        return kind;
    }

    public int getCount() {
        return count;
    }

    public int getMode() {
        return mode;
    }

    public int getIconSize() {
        return iconSize;
    }

    public double getImageScale() {
        return imageScale;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getTextPosition() {
        return textPosition;
    }
}
