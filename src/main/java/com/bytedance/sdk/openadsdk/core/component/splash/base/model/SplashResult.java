package com.bytedance.sdk.openadsdk.core.component.splash.base.model;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdResponse;

import java.util.List;

/**
 * A loaded splash ad: the ad response and its material (the response's first ad), whether it came
 * from the cache, the request's timing (start, duration, expiry, fetch time), the request info and
 * load options of the settings it was loaded with, and the type and expiry a failed cache load
 * stamps on it. Written from its callers (SplashRequester, SplashAdLoader, SplashLoadController,
 * SplashAdView).
 */
public class SplashResult extends SplashBaseInfo {
    private final AdResponse response;
    private final boolean cached;
    private long startTime;
    private long duration;
    private long expireAt;
    private long fetchedAt;
    private String requestInfo;
    private int loadOptions;
    private int type = -1;
    private long expireTime;

    public SplashResult(AdResponse response, boolean cached) {
        this.response = response;
        this.cached = cached;
    }

    /** The response's first ad, or null when the response has none. */
    public AdData getMaterial() {
        if (response == null) {
            return null;
        }
        List<AdData> ads = response.getAdList();
        return ads == null || ads.isEmpty() ? null : ads.get(0);
    }

    /** Where the ad came from, as logged on success: the request info it was loaded with. */
    public String getSourceInfo() {
        return requestInfo;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public void setFetchedAt(long fetchedAt) {
        this.fetchedAt = fetchedAt;
    }

    public void setRequestInfo(String requestInfo) {
        this.requestInfo = requestInfo;
    }

    public void setLoadOptions(int loadOptions) {
        this.loadOptions = loadOptions;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public long getExpireTime() {
        return expireTime;
    }

    @Override
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /** The load source the splash view stamps on the ad: the load options the request gave. */
    public int getLoadSource() {
        return loadOptions;
    }
}
