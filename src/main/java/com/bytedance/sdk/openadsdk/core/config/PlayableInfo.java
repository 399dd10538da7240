package com.bytedance.sdk.openadsdk.core.config;

/**
 * Playable part of an ad, identified by its code.
 */
public class PlayableInfo {
    private String code;

    public String getCode() {
        return code;
    }
}
