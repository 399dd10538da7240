package com.bytedance.sdk.openadsdk.core;

/**
 * Written from its caller (VideoPlayback puts it into a video's load record): the SDK core's info
 * for the record. What it holds is not in the tree, so there is none (the record leaves it out).
 */
public class CoreInfo {
    public static Object getInfo() {
        return null;
    }
}
