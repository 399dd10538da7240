/*
 * Holds a fixed width and height, both set once by the constructor and stored without any range
 * check.
 */
package com.vivo.ad.entity;

/**
 * A screen size in pixels.
 */
public class DisplaySize {

    private final int width;
    private final int height;

    public DisplaySize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
