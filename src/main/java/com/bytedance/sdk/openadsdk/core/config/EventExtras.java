package com.bytedance.sdk.openadsdk.core.config;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Touch data of one click on an ad: where and when the finger went down and up, the tool, device and source, used in click reports.
 */
public class EventExtras {
    private int deviceId;
    private float downX;
    private float downY;
    private float downRawX;
    private float downRawY;
    private int downScreenX;
    private int downScreenY;
    private long downTime;
    private float upX;
    private float upY;
    private float upRawX;
    private float upRawY;
    private long upTime;
    private float lastX;
    private float lastY;
    private int source;
    private int toolType;
    private boolean touched;
    private boolean bottomBar;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public float getDownX() {
        return downX;
    }

    public void setDownX(float downX) {
        this.downX = downX;
    }

    public float getDownY() {
        return downY;
    }

    public void setDownY(float downY) {
        this.downY = downY;
    }

    public float getDownRawX() {
        return downRawX;
    }

    public void setDownRawX(float downRawX) {
        this.downRawX = downRawX;
    }

    public float getDownRawY() {
        return downRawY;
    }

    public void setDownRawY(float downRawY) {
        this.downRawY = downRawY;
    }

    public void setDownScreenX(int downScreenX) {
        this.downScreenX = downScreenX;
    }

    public void setDownScreenY(int downScreenY) {
        this.downScreenY = downScreenY;
    }

    public long getDownTime() {
        return downTime;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    public float getUpX() {
        return upX;
    }

    public void setUpX(float upX) {
        this.upX = upX;
    }

    public float getUpY() {
        return upY;
    }

    public void setUpY(float upY) {
        this.upY = upY;
    }

    public float getUpRawX() {
        return upRawX;
    }

    public void setUpRawX(float upRawX) {
        this.upRawX = upRawX;
    }

    public float getUpRawY() {
        return upRawY;
    }

    public void setUpRawY(float upRawY) {
        this.upRawY = upRawY;
    }

    public long getUpTime() {
        return upTime;
    }

    public void setUpTime(long upTime) {
        this.upTime = upTime;
    }

    public void setLastX(float lastX) {
        this.lastX = lastX;
    }

    public void setLastY(float lastY) {
        this.lastY = lastY;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public void setDownX(int downX) {
        this.downX = downX;
    }

    public void setDownY(int downY) {
        this.downY = downY;
    }

    public void markAsBottomBar(boolean bottomBar) {
        this.bottomBar = bottomBar;
    }

    private JSONArray touchPoints;

    /** The click's touch points as the click info carries them (NativeAdRenderer copies them). */
    public void setTouchPoints(JSONArray touchPoints) {
        this.touchPoints = touchPoints;
    }

    /**
     * The down and up points of the click as [[x, y], [x, y]], unless touch points were set.
     */
    public JSONArray getTouchPoints() {
        if (touchPoints != null) {
            return touchPoints;
        }
        JSONArray points = new JSONArray();
        points.put(point(downX, downY));
        points.put(point(upX, upY));
        return points;
    }

    /**
     * Writes the click's coordinates and times into the ad's snapshot (AdData calls it); the keys
     * they go under are hidden in the first commit and named nowhere in the tree: nothing written.
     */
    public void writeTo(JSONObject target) {
    }

    private static JSONArray point(float x, float y) {
        JSONArray point = new JSONArray();
        try {
            point.put(x);
            point.put(y);
        } catch (JSONException ignore) {
            // finite floats always fit
        }
        return point;
    }


    // The click record also serves InteractionAdView as its view and video hooks (the first
    // commit hands this one object both ways): it keeps what they report.
    private View shownView;
    private int videoPosition;
    private boolean videoPlaying;

    public void onViewShown(View view) {
        shownView = view;
    }

    public void onViewHidden(View view) {
        if (shownView == view) {
            shownView = null;
        }
    }

    public void onVideoProgress(int position) {
        videoPosition = position;
    }

    public void onVideoPlay(int position) {
        videoPosition = position;
        videoPlaying = true;
    }

    public void onVideoPause(int position) {
        videoPosition = position;
        videoPlaying = false;
    }

    // Values RenderTask and VideoEventReporter read from the record for the click's report; what
    // fills them is not in the tree, so they stay unset.
    private int state;
    private int minCount;
    private int maxCount;
    private int type;
    private int count;
    private int[] ratioRange;
    private View innerView;
    private View outerView;
    private int limit;
    private int lowerBound;
    private int level;
    private int code;
    private int minValue;
    private boolean primary;
    private String downloadUrl;
    private String remark;

    public int getState() {
        return state;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public int[] getRatioRange() {
        return ratioRange;
    }

    public View getInnerView() {
        return innerView;
    }

    public View getOuterView() {
        return outerView;
    }

    public int getLimit() {
        return limit;
    }

    public int getLowerBound() {
        return lowerBound;
    }

    public int getLevel() {
        return level;
    }

    public int getCode() {
        return code;
    }

    public int getMinValue() {
        return minValue;
    }

    /** Whether these are the primary extras of the click (the report's call type 1, else 2). */
    public boolean isPrimary() {
        return primary;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getRemark() {
        return remark;
    }
}
