package com.vivo.ad.model;

/**
 * A rect parsed from a template attribute (DynamicImageUtils.parseRect): its four edges in the
 * order left, top, right, bottom, and the unit they were written in.
 */
public class RectInfo {
    private float left;
    private float top;
    private float right;
    private float bottom;
    private String unit;

    public void setLeft(float left) {
        this.left = left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
