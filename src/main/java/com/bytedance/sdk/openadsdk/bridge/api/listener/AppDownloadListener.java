package com.bytedance.sdk.openadsdk.bridge.api.listener;

import com.bytedance.sdk.openadsdk.core.download.handler.AdEventListener;

/**
 * Written from its caller (the splash view, which passes each download event of its handler on to
 * the app's listener): the app's listener of an ad's app download, the same six events as the SDK's
 * AdEventListener.
 */
public interface AppDownloadListener extends AdEventListener {
}
