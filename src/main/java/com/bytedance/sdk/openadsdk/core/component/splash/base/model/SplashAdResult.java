package com.bytedance.sdk.openadsdk.core.component.splash.base.model;

import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * A splash ad whose media is ready, as the media loaders hand it on and the splash view reads it:
 * the ad and its splash type, whether it succeeded (and may be kept), whether the media is a
 * cached video, the play URL to stream from, the network response it came with and the tag of
 * its request. Written from its callers (VideoSplashLoader, SplashAdView).
 */
public class SplashAdResult {
    private final AdData adData;
    private final int splashType;
    private boolean success;
    private boolean video;
    private String requestTag;
    private String playUrl;
    private NetResponse netResponse;

    public SplashAdResult(AdData adData, int splashType) {
        this.adData = adData;
        this.splashType = splashType;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isVideo() {
        return video;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setNetResponse(NetResponse netResponse) {
        this.netResponse = netResponse;
    }
}
