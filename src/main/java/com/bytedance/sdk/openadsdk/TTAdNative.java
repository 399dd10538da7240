package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.splash.bridge.model.BridgedAdError;
import com.bytedance.sdk.openadsdk.splash.bridge.model.BridgedSplashAd;

/** The host's side of an ad load: the listeners it gives the SDK. */
public interface TTAdNative {

    /** Splash load and render results. */
    interface CSJSplashAdListener {
        void onSplashLoadSuccess(BridgedSplashAd ad);

        void onSplashLoadFail(BridgedAdError error);

        void onSplashRenderSuccess(BridgedSplashAd ad);

        void onSplashRenderFail(BridgedSplashAd ad, BridgedAdError error);
    }
}
