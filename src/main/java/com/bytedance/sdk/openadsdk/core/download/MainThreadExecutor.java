package com.bytedance.sdk.openadsdk.core.download;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;

/**
 * Runs a download handler's callback on the main thread (DownloadClickHandler, MiddlePageController,
 * BaseDownloadHandler hand in the ad it is for). No rule in the tree depends on the ad, so every
 * task goes to the main thread: inline when already there, else posted.
 */
public final class MainThreadExecutor {
    private MainThreadExecutor() {
    }

    public static void execute(Runnable task, AdData ad) {
        ThreadUtils.runOnMainThread(task);
    }
}
