package com.bytedance.sdk.openadsdk.ln.report;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * Written from its caller (ln.stats.AdEventTracker): one player's play session (its start time on
 * the monotonic clock, session key, cache status, video and ad), and, as Builder, the values a
 * play callback reports. The video controllers that fill a Builder are not in the build (they
 * name it AdEventParamsBuilder, with setters of their own names), so its values stay unset here.
 */
public class AdEventParams {
    private final long startTime;
    private final String sessionKey;
    private final int status;
    private final VideoConfig videoConfig;
    private final AdData adData;

    public AdEventParams(long startTime, String sessionKey, int status, VideoConfig videoConfig, AdData adData) {
        this.startTime = startTime;
        this.sessionKey = sessionKey;
        this.status = status;
        this.videoConfig = videoConfig;
        this.adData = adData;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public int getStatus() {
        return status;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public AdData getAdData() {
        return adData;
    }

    public static class Builder {
        private long startTime;
        private long duration;
        private long position;
        private int count;
        private int code;
        private int progress;
        private int resultCode;
        private int retryCount;
        private int state;
        private int status;
        private int statusCode;
        private boolean isFinal;
        private boolean foreground;
        // Set by the video controllers (core.video.controller.AbstractVideoController); no report in the tree reads them.
        private long totalPlayTime;
        private int label;
        private int type;

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setPlayedPosition(long position) {
            this.position = position;
        }

        public void setPlayStatus(int status) {
            this.status = status;
        }

        /** A finished play's update is the final one. */
        public void setFinished(boolean finished) {
            this.isFinal = finished;
        }

        public void setTotalPlayTime(long totalPlayTime) {
            this.totalPlayTime = totalPlayTime;
        }

        public void setLabel(int label) {
            this.label = label;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getDuration() {
            return duration;
        }

        public long getPosition() {
            return position;
        }

        public int getCount() {
            return count;
        }

        public int getCode() {
            return code;
        }

        public int getProgress() {
            return progress;
        }

        public int getResultCode() {
            return resultCode;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public int getState() {
            return state;
        }

        public int getStatus() {
            return status;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public boolean isFinal() {
            return isFinal;
        }

        public boolean isForeground() {
            return foreground;
        }

        // The feed video events' values (NativeVideoAdController): where a field above means the
        // same, the setter fills it; the rest are kept (no report in the tree reads them).
        private int extraErrorCode;
        private int breakReason;
        private boolean autoPlay;
        private boolean fromNative;

        public void setCurrentPosition(long currentPosition) {
            this.position = currentPosition;
        }

        public void setTotalDuration(long totalDuration) {
            this.duration = totalDuration;
        }

        public void setPlayDuration(long playDuration) {
            this.totalPlayTime = playDuration;
        }

        public void setErrorCode(int errorCode) {
            this.code = errorCode;
        }

        public void setPercent(int percent) {
            this.progress = percent;
        }

        public void setExtraErrorCode(int extraErrorCode) {
            this.extraErrorCode = extraErrorCode;
        }

        public void setBreakReason(int breakReason) {
            this.breakReason = breakReason;
        }

        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        public void setFromNative(boolean fromNative) {
            this.fromNative = fromNative;
        }
    }
}
