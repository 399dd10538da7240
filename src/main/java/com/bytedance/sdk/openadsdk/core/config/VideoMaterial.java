package com.bytedance.sdk.openadsdk.core.config;

/**
 * Video material of an ad: where the video comes from.
 */
public class VideoMaterial {
    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
