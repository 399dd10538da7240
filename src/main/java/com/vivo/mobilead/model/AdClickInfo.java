package com.vivo.mobilead.model;

/**
 * Where and how an ad was clicked: touch points, whether the click leads away from the ad and
 * which area of the ad took it.
 */
public class AdClickInfo {

    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public boolean autoClick;
    public int clickSource;
    public boolean jump;
    public int area;

    public static AdClickInfo create(int downX, int downY, int upX, int upY, boolean autoClick, int clickSource) {
        AdClickInfo info = new AdClickInfo();
        info.downX = downX;
        info.downY = downY;
        info.upX = upX;
        info.upY = upY;
        info.autoClick = autoClick;
        info.clickSource = clickSource;
        return info;
    }

    public AdClickInfo setJump(boolean jump) {
        this.jump = jump;
        return this;
    }

    public AdClickInfo setArea(int area) {
        this.area = area;
        return this;
    }
}
