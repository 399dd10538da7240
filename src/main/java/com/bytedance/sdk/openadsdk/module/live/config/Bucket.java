package com.bytedance.sdk.openadsdk.module.live.config;

/**
 * Written from its caller (the live manager hands the SDK's experiment bucket to the live plugin
 * as one of its start values); the caller reads nothing from it.
 */
public interface Bucket {
}
