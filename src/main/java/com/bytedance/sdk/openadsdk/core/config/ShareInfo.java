package com.bytedance.sdk.openadsdk.core.config;

/**
 * Written from its caller (the splash view hides a video's voice button when the status is 0):
 * an ad's share info. Nothing in the tree parses one.
 */
public interface ShareInfo {
    int getStatus();
}
