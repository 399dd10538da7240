package com.bytedance.sdk.openadsdk.core.component.splash.base.model;

import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.network.ImageInfo;

/**
 * The media load of one splash ad, as the media loaders (VideoSplashLoader) read it: the ad and
 * its splash type, the slot, the ad's video, whether video may be loaded and whether the result
 * may be cached, and the tag of the request it belongs to; for an image splash (NetworkSplashLoader)
 * the image, its size and the code id of the further image to preload. Written from its callers; nothing in
 * the tree builds one yet.
 */
public class SplashRequest {
    private final AdData adData;
    private final int splashType;
    private final int slotId;
    private final VideoModel videoModel;
    private final boolean videoAllowed;
    private final boolean allowCache;
    private final String requestTag;
    private final ImageInfo imageInfo;
    private final int width;
    private final int height;
    private final String codeId;

    public SplashRequest(AdData adData, int splashType, int slotId, VideoModel videoModel,
                         boolean videoAllowed, boolean allowCache, String requestTag,
                         ImageInfo imageInfo, int width, int height, String codeId) {
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
        this.codeId = codeId;
        this.adData = adData;
        this.splashType = splashType;
        this.slotId = slotId;
        this.videoModel = videoModel;
        this.videoAllowed = videoAllowed;
        this.allowCache = allowCache;
        this.requestTag = requestTag;
    }

    public AdData getAdData() {
        return adData;
    }

    public int getSplashType() {
        return splashType;
    }

    public int getSlotId() {
        return slotId;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    public boolean isVideoAllowed() {
        return videoAllowed;
    }

    public boolean isAllowCache() {
        return allowCache;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getCodeId() {
        return codeId;
    }
}
