package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.adexpress.ClickInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The record of one click on a rendered ugeno template: where the touch went down and up (view
 * and raw screen coordinates), when, the touch points, the clicked widget's tag, the deep link
 * and web scene the widget names, and an extra object. Built with {@link Builder}; read through
 * its fields.
 */
public class ClickEventData extends ClickInfo {
    public final float downX;
    public final float downY;
    public final float upX;
    public final float upY;
    public final float downRawX;
    public final float downRawY;
    public final float upRawX;
    public final float upRawY;
    public final long downTime;
    public final long upTime;
    public final JSONArray touchPoints;
    public final String tag;
    public final String deepLink;
    public final int webScene;
    public final JSONObject extra;
    /** The feature the click is on, for the deep link it may open (DeepLinkInterceptor); nothing in the tree sets it. */
    public String featureKey;

    private ClickEventData(Builder b) {
        downX = b.downX;
        downY = b.downY;
        upX = b.upX;
        upY = b.upY;
        downRawX = b.downRawX;
        downRawY = b.downRawY;
        upRawX = b.upRawX;
        upRawY = b.upRawY;
        downTime = b.downTime;
        upTime = b.upTime;
        touchPoints = b.touchPoints;
        tag = b.tag;
        deepLink = b.deepLink;
        webScene = b.webScene;
        extra = b.extra;
    }

    public static class Builder {
        private float downX;
        private float downY;
        private float upX;
        private float upY;
        private float downRawX;
        private float downRawY;
        private float upRawX;
        private float upRawY;
        private long downTime;
        private long upTime;
        private JSONArray touchPoints;
        private String tag;
        private String deepLink;
        private int webScene = -1;
        private JSONObject extra;

        public Builder setDownX(float downX) {
            this.downX = downX;
            return this;
        }

        public Builder setDownY(float downY) {
            this.downY = downY;
            return this;
        }

        public Builder setUpX(float upX) {
            this.upX = upX;
            return this;
        }

        public Builder setUpY(float upY) {
            this.upY = upY;
            return this;
        }

        public Builder setDownRawX(float downRawX) {
            this.downRawX = downRawX;
            return this;
        }

        public Builder setDownRawY(float downRawY) {
            this.downRawY = downRawY;
            return this;
        }

        public Builder setUpRawX(float upRawX) {
            this.upRawX = upRawX;
            return this;
        }

        public Builder setUpRawY(float upRawY) {
            this.upRawY = upRawY;
            return this;
        }

        public Builder setDownTime(long downTime) {
            this.downTime = downTime;
            return this;
        }

        public Builder setUpTime(long upTime) {
            this.upTime = upTime;
            return this;
        }

        public Builder setTouchPoints(JSONArray touchPoints) {
            this.touchPoints = touchPoints;
            return this;
        }

        /** The clicked widget's tag. */
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setDeepLink(String deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        /** -1 when the widget names no web scene. */
        public Builder setWebScene(int webScene) {
            this.webScene = webScene;
            return this;
        }

        public Builder setExtra(JSONObject extra) {
            this.extra = extra;
            return this;
        }

        public ClickEventData build() {
            return new ClickEventData(this);
        }
    }
}
