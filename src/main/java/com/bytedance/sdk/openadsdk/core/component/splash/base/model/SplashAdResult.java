package com.bytedance.sdk.openadsdk.core.component.splash.base.model;

import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.image.load.ImageResult;

import java.util.Map;

/**
 * A splash ad whose media is ready, as the media loaders hand it on and the splash view reads it:
 * the ad and its splash type, whether it succeeded (and may be kept), whether the media is a
 * cached video, the play URL to stream from, the network response it came with and the tag of
 * its request; for an image splash (NetworkSplashLoader) the loaded image, the answer's headers and
 * the value read from them, the image's URL and size, and whether it was only fetched (preloaded)
 * and not from a cache. Written from its callers (VideoSplashLoader, NetworkSplashLoader, SplashAdView).
 */
public class SplashAdResult {
    private final AdData adData;
    private final int splashType;
    private boolean success;
    private boolean video;
    private String requestTag;
    private String playUrl;
    private NetResponse netResponse;

    private ImageResult imageResult;
    private Map<String, String> extras;
    private String imageUrl;
    private String targetValue;
    private int width;
    private int height;
    private boolean preloaded;
    private boolean fromCache;

    public SplashAdResult(AdData adData, int splashType) {
        this.adData = adData;
        this.splashType = splashType;
    }

    public SplashAdResult(ImageResult imageResult, AdData adData, int splashType) {
        this(adData, splashType);
        this.imageResult = imageResult;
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

    public void setImageResult(ImageResult imageResult) {
        this.imageResult = imageResult;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTargetValue(String targetValue) {
        this.targetValue = targetValue;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    /**
     * The splash image and the card's click area as the splash view reads them: nothing in the
     * tree fills either, so none.
     */
    public com.bytedance.sdk.openadsdk.network.ImageInfo getSplashImage() {
        return null;
    }

    public com.bytedance.sdk.openadsdk.network.ImageInfo getClickAreaInfo() {
        return null;
    }
}
