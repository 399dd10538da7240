package com.bytedance.sdk.openadsdk.open.api.splash.listener;

import com.bytedance.sdk.openadsdk.bridge.api.ad.BaseSplashAd;

/**
 * Written from its caller (the splash view): the app's listener of a splash ad's show, click and
 * close; the close type is 1 for a skip and 2 for the countdown's end.
 */
public interface SplashInteractionListener {
    void onSplashShow(BaseSplashAd ad);

    void onSplashClick(BaseSplashAd ad);

    void onSplashClose(BaseSplashAd ad, int closeType);
}
