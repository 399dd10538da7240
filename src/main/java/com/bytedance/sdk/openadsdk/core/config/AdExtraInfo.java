package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

/**
 * One image (or video frame) of an ad: its URL and its size in pixels; a preview URL and a
 * format may come with it.
 */
public class AdExtraInfo implements com.bytedance.sdk.openadsdk.api.nativead.model.AdMaterial {
    private String url;
    private int width;
    private int height;
    private String previewSource;
    private String format;

    public static AdExtraInfo create(int width, int height, String url, double duration) {
        AdExtraInfo info = new AdExtraInfo();
        info.width = width;
        info.height = height;
        info.url = url;
        return info;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getPreviewSource() {
        return previewSource;
    }

    public String getFormat() {
        return format;
    }

    /** An image can be shown once it has a URL and a positive width and height. */
    public boolean isReady() {
        return !TextUtils.isEmpty(url) && width > 0 && height > 0;
    }

    private String value;

    /** The extra text the ad's info carries (bridge.AdParser sets it). */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    // The name, title and key of an extra item (AdJsonBuilder writes them into the template's ad
    // JSON and looks values up by key): nothing in the tree sets them, so they stay unset.
    private String name;
    private String title;
    private String key;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    /** An image of the ad as the host's material (NativeAdRenderer): it is one already. */
    public static AdExtraInfo toMaterial(AdExtraInfo info) {
        return info;
    }
}
