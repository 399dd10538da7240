package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.ad.model.AdBaseInfo;

import com.vivo.mobilead.nnative.NativeManager;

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
    /** Size of the view that was clicked or shown, in pixels. */
    public int width;
    public int height;
    /** How often the ad's video has played; -1 when not counted. */
    public int playCount = -1;
    public String trackExtra;
    private String sourceAppend;
    private String reportAdType;
    private BackUrlInfo backUrlInfo;
    private int renderType;
    private int jumpResult;
    private View componentView;
    private int clickType;
    /** 1 when a slide passed the angle check, -1 when none was made. */
    private int angleFlag;
    private double slideDistance;
    /** The slide's angle; -1 when none was measured (the click views set -1 to both). */
    private double slideAngle;
    /** Where the gesture ended: raw screen pixels and pixels in the view. */
    private int rawX;
    private int rawY;
    private int x;
    private int y;
    private AdBaseInfo ad;
    private int actionType;
    private String clickArea;
    private View view;
    /** How the ad's click is reported (the caller's report type). */
    public int reportType;
    private String requestId;
    private String sceneId;
    private int position;
    private boolean curToast;
    private int downloadState;
    private int triggerArea;
    private int downloadSource;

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

    /** Jump and area as NativeManager tells them for the clicked view. */
    public AdClickInfo withView(View view) {
        return setJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
    }

    public AdClickInfo setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdClickInfo setReportAdType(String reportAdType) {
        this.reportAdType = reportAdType;
        return this;
    }

    public AdClickInfo setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public AdClickInfo setClickSource(int clickSource) {
        this.clickSource = clickSource;
        return this;
    }

    public AdClickInfo setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public AdClickInfo setJumpResult(int jumpResult) {
        this.jumpResult = jumpResult;
        return this;
    }

    /**
     * What the click reports carry besides the touch points. Its form and names are nowhere in the
     * tree (and the reports leave it out), so there is none.
     */
    public String getExtraInfo() {
        return null;
    }

    /** The light component whose page reported the click. */
    public AdClickInfo setComponentView(View componentView) {
        this.componentView = componentView;
        return this;
    }

    /** Which part of a card took the click, as the card numbers them. */
    public AdClickInfo setClickType(int clickType) {
        this.clickType = clickType;
        return this;
    }

    public AdClickInfo setAngleFlag(int angleFlag) {
        this.angleFlag = angleFlag;
        return this;
    }

    public AdClickInfo setSlideDistance(double slideDistance) {
        this.slideDistance = slideDistance;
        return this;
    }

    public AdClickInfo setSlideAngle(double slideAngle) {
        this.slideAngle = slideAngle;
        return this;
    }

    public AdClickInfo setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public AdClickInfo setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public AdClickInfo setX(int x) {
        this.x = x;
        return this;
    }

    public AdClickInfo setY(int y) {
        this.y = y;
        return this;
    }

    public AdClickInfo setAd(AdBaseInfo ad) {
        this.ad = ad;
        return this;
    }

    public AdClickInfo setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public AdClickInfo setClickArea(String clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    public AdClickInfo setView(View view) {
        this.view = view;
        return this;
    }

    public AdClickInfo setReportType(int reportType) {
        this.reportType = reportType;
        return this;
    }

    public AdClickInfo setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public AdClickInfo setSceneId(String sceneId) {
        this.sceneId = sceneId;
        return this;
    }

    public AdClickInfo setPosition(int position) {
        this.position = position;
        return this;
    }

    public AdClickInfo setAutoClick(boolean autoClick) {
        this.autoClick = autoClick;
        return this;
    }

    public AdClickInfo setCurToast(boolean curToast) {
        this.curToast = curToast;
        return this;
    }

    /** What the click led to (a download's state, an opened app or page). */
    public AdClickInfo setDownloadState(int downloadState) {
        this.downloadState = downloadState;
        return this;
    }

    public AdClickInfo setTriggerArea(int triggerArea) {
        this.triggerArea = triggerArea;
        return this;
    }

    public AdClickInfo setDownloadSource(int downloadSource) {
        this.downloadSource = downloadSource;
        return this;
    }

    public AdClickInfo setDownX(int downX) {
        this.downX = downX;
        return this;
    }

    public AdClickInfo setDownY(int downY) {
        this.downY = downY;
        return this;
    }

    public AdClickInfo setUpX(int upX) {
        this.upX = upX;
        return this;
    }

    public AdClickInfo setUpY(int upY) {
        this.upY = upY;
        return this;
    }
}
