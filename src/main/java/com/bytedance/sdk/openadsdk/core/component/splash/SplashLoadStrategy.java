package com.bytedance.sdk.openadsdk.core.component.splash;

import com.bytedance.sdk.openadsdk.core.component.splash.display.SplashAdView;
import com.bytedance.sdk.openadsdk.open.api.splash.listener.SplashCardInteractionListener;

/**
 * Written from its caller (the splash view): the countdown card a splash leaves on screen after it
 * closes (card mode 2): the app's card click listener, the splash view it is bound to, and whether
 * it was used up (bound or canceled, so it is offered once).
 */
public class SplashLoadStrategy {
    private SplashCardInteractionListener interactionListener;
    private SplashAdView adView;
    private boolean consumed;

    public void setCardInteractionListener(SplashCardInteractionListener listener) {
        this.interactionListener = listener;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public void bind(SplashAdView view) {
        this.adView = view;
        consumed = true;
    }

    public void cancel() {
        consumed = true;
    }

    public void release() {
        adView = null;
        interactionListener = null;
    }
}
