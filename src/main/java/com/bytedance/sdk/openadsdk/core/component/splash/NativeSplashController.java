package com.bytedance.sdk.openadsdk.core.component.splash;

import com.bytedance.sdk.openadsdk.core.component.splash.display.SplashAdView;
import com.bytedance.sdk.openadsdk.open.api.splash.listener.SplashCardListener;

/**
 * Written from its caller (the splash view): the native card a splash leaves on screen after it
 * closes (card mode 1): the app's card listener, the splash view it is bound to, and its cancel
 * (when the other card is taken) and release.
 */
public class NativeSplashController {
    private SplashCardListener cardListener;
    private SplashAdView adView;
    private boolean canceled;

    public void setCardListener(SplashCardListener listener) {
        this.cardListener = listener;
    }

    public void bind(SplashAdView view) {
        this.adView = view;
    }

    public void cancel() {
        canceled = true;
    }

    public void release() {
        adView = null;
        cardListener = null;
    }
}
