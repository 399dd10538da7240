package com.bytedance.sdk.openadsdk.core.click.deeplink;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * Written from its caller (DeepLinkOpener): the loader of the outside SDK that opens a looked-up
 * link through its bridge. Nothing in the tree loads such an SDK, so it is not compatible and the
 * opener keeps to its own link request; a link handed to it anyway is refused (onFail).
 */
public class SdkBridgeLoader {
    private static final SdkBridgeLoader INSTANCE = new SdkBridgeLoader();

    public static SdkBridgeLoader getInstance() {
        return INSTANCE;
    }

    public boolean isCompatible() {
        return false;
    }

    public void injectAd(AdData ad, String url, String param, DeepLinkOpener.OpenCallback callback, String tag, boolean forceOpen) {
        if (callback != null) {
            callback.onFail();
        }
    }
}
