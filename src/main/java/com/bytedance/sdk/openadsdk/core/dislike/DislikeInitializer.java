package com.bytedance.sdk.openadsdk.core.dislike;

/** Sets up the dislike module before an ad's dislike options are read; the module is not in the tree, so there is nothing to set up. */
public class DislikeInitializer {

    public static void init() {
    }
}
