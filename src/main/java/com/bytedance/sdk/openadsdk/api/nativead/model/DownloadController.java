package com.bytedance.sdk.openadsdk.api.nativead.model;

/**
 * Written from its caller (core.nativeview.NativeAdRenderer.getVideoStateListener): the host's
 * handle on an ad's app download, started (or resumed) and cancelled.
 */
public interface DownloadController {
    void toggleDownload();

    void cancelDownload();
}
