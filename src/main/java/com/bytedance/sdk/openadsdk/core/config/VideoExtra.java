package com.bytedance.sdk.openadsdk.core.config;

/** The extra video part of an ad (a playable's video): its source, size, length and loops. */
public class VideoExtra {
    private String videoUrl;
    private int loopCount;
    private long timestamp;
    private long fileSize;
    private String videoId;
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
}
