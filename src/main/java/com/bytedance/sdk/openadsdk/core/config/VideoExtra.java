/*
 * A mutable holder of an ad's extra video, filled through its setters and written out by toJson as
 * a fresh JSON object on each call. timestamp and sourceType have setters but no getters, so they
 * leave the object only through toJson.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/** The extra video part of an ad (a playable's video): its source, size, length and loops. */
public class VideoExtra {
    private String videoUrl;
    private int loopCount;
    private long timestamp;
    private long fileSize;
    private String videoId;
    /**
     * duration and quality go to JSONObject.put in toJson, which throws JSONException for a NaN or
     * infinite double, so such a value makes the whole toJson call fail.
     */
    private double duration;
    private double quality;
    private int sourceType;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getQuality() {
        return quality;
    }

    public void setQuality(double quality) {
        this.quality = quality;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /** Written under the keys {@link VideoSourceInfo} reads the extra video from. */
    public JSONObject toJson() throws JSONException {
        // A new object is built on each call, so changing the returned JSON does not touch this
        // holder, and later setter calls do not show in a JSON already returned.
        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes the key, so an unset videoUrl or videoId is
        // left out of the JSON rather than written as null. The numeric fields are always written,
        // as 0 when never set.
        json.put(decrypt_string.decrypt(new int[]{60251, 58, 46, 63, 50, 52, 4, 46, 41, 55}), videoUrl);
        json.put(decrypt_string.decrypt(new int[]{65284, 118, 97, 115, 101, 118, 96, 91, 101, 113, 96, 109, 107, 91, 103, 101, 103, 108, 97, 96, 91, 112, 125, 116, 97}), loopCount);
        json.put(decrypt_string.decrypt(new int[]{55682, 227, 247, 230, 235, 237, 221, 242, 240, 231, 238, 237, 227, 230, 221, 241, 235, 248, 231}), timestamp);
        json.put(decrypt_string.decrypt(new int[]{64841, 58, 32, 51, 44}), fileSize);
        json.put(decrypt_string.decrypt(new int[]{41370, 252, 243, 246, 255, 197, 242, 251, 233, 242}), videoId);
        json.put(decrypt_string.decrypt(new int[]{4659, 82, 70, 87, 90, 92, 108, 87, 70, 65, 82, 71, 90, 92, 93}), duration);
        json.put(decrypt_string.decrypt(new int[]{25162, 57, 62, 43, 56, 62}), quality);
        json.put(decrypt_string.decrypt(new int[]{46069, 135, 144, 133, 144, 148, 129, 170, 150, 154, 128, 155, 129}), sourceType);
        return json;
    }
}
