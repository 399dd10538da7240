package com.qq.e.comm.plugin.codec;

/**
 * The click and exposure record of one ad view: every value a reporter in e.tracking fills, kept as
 * text (null while unset). display.RecordCodec merges two records and turns one into JSON.
 */
public class PluginRecord {
    public String acceleration;
    public String alpha;
    public String areaJson;
    public String clickCount;
    public String clickSource;
    public String clickId;
    public String configValue;
    public String defaultMark;
    public String detailExtra;
    public String detailState;
    public String deviceFlag;
    public String deviceId;
    public String distance;
    public String downTouchExtra;
    public String downTouchState;
    public String downTouchX;
    public String downTouchY;
    public String downX;
    public String downY;
    public String endInterval;
    public String envFlag;
    public String errorCode;
    public String extraData;
    public String flagPairValue;
    public String hardwareFlag;
    public String headline;
    public String heightDp;
    public String index;
    public String infoType;
    public String orientationFirst;
    public String orientationSecond;
    public String playMode;
    public String playUrl;
    public String preloadFlag;
    public String presetFlag;
    public String pressDuration;
    public String pressure;
    public String primaryInfo;
    public String productSetFlag;
    public String refreshDelay;
    public String reportFlag;
    public String runtimeFlag;
    public String screenX;
    public String screenY;
    public String secondaryInfo;
    public String sensorX;
    public String sensorY;
    public String sensorZ;
    public String shownFlag;
    public String slideDistance;
    public String sourceFlag;
    public String stayDuration;
    public String systemFlag;
    public String timeSinceDown;
    public String timeSinceUp;
    public String touchSize;
    public String trailingMark;
    public String type;
    public String upTouchExtra;
    public String upTouchState;
    public String upTouchX;
    public String upTouchY;
    public String upX;
    public String upY;
    public String useSdkFlag;
    public String videoExtra;
    public String videoOrientation;
    public String visibleHeight;
    public String visibleRatio;
    public String visibleWidth;
    public String widthDp;
}
