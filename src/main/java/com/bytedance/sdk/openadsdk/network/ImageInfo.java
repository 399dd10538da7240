package com.bytedance.sdk.openadsdk.network;

/**
 * Written from its callers (core.image.load.ImageLoader, the splash loader): an image of an ad,
 * its URL and its key.
 */
public class ImageInfo {
    public String url;
    public String key;

    public ImageInfo(String url, String key) {
        this.url = url;
        this.key = key;
    }
}
