package com.bytedance.sdk.component.adexpress.dynamic.model;

/** A position in the layout. */
public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
