/*
 * Holds plain values with no logic: each field is read through its getter, and only the live
 * parameters, reward parameters and played time can be changed after the object exists, through
 * their setters. No getter computes or checks anything, so unset strings come back null and unset
 * numbers 0.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * Request-side values that come with an ad: delays and durations of the reward flow, request id and type, and the live and reward parameters passed on when the ad is acted on.
 */
public class AdRequestMeta {
    private int startDelay;
    private int requiredDelay;
    private int retryDelay;
    private int maxDuration;
    private int minDuration;
    private String parameters;
    private String extraId;
    private String extraJson;
    private String requestId;
    private String requestType;
    private String liveParams;
    private String rewardParams;
    /**
     * A long, unlike the int durations and delays, so it can hold values past the int range.
     */
    private long watchTimeMillis;
    private int playedTime;
    private String roomId;
    private String anchorId;

    public int getStartDelay() {
        return startDelay;
    }

    public int getRequiredDelay() {
        return requiredDelay;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public String getParameters() {
        return parameters;
    }

    public String getExtraId() {
        return extraId;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getLiveParams() {
        return liveParams;
    }

    /**
     * Stores the value as given, null included, replacing any earlier one without a check.
     */
    public void setLiveParams(String liveParams) {
        this.liveParams = liveParams;
    }

    public String getRewardParams() {
        return rewardParams;
    }

    public void setRewardParams(String rewardParams) {
        this.rewardParams = rewardParams;
    }

    public long getWatchTimeMillis() {
        return watchTimeMillis;
    }

    public int getPlayedTime() {
        return playedTime;
    }

    /**
     * No range check: a negative or zero time is kept as passed.
     */
    public void setPlayedTime(int playedTime) {
        this.playedTime = playedTime;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getAnchorId() {
        return anchorId;
    }
}
