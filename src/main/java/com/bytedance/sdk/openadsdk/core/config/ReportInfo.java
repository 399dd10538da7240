/*
 * Mutable holder for one report's ad id, URL, event name, token and three timing values. toJson
 * turns it into a new JSONObject under fixed keys.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 上报配置信息
 */
public class ReportInfo {
    private String adId;
    private String url;
    private String eventName;
    private String token;

    /**
     * The duration and the two times are plain ints with no unit or range check, and their setters
     * store whatever they are given.
     */
    private int duration;
    private int startTime;
    private int endTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public JSONObject toJson() {
        // Writes six entries into a new object. Null string fields are left out because put with a
        // null value removes the key. Any exception is logged and the partly filled object is
        // returned.
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{17303, 246, 231, 231, 200, 249, 246, 250, 242}), getAdId());
            json.put(decrypt_string.decrypt(new int[]{7817, 232, 249, 249, 214, 250, 224, 243, 236}), getEndTime());
            json.put(decrypt_string.decrypt(new int[]{44905, 10, 6, 4, 4, 12, 7, 29, 54, 7, 28, 4}), getStartTime());
            json.put(decrypt_string.decrypt(new int[]{55708, 248, 243, 235, 242, 240, 243, 253, 248, 195, 233, 238, 240}), getEventName());
            json.put(decrypt_string.decrypt(new int[]{36970, 26, 11, 9, 1, 11, 13, 15, 53, 4, 11, 7, 15}), getToken());
            json.put(decrypt_string.decrypt(new int[]{52734, 141, 157, 145, 140, 155}), getDuration());
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        return json;
    }
}
