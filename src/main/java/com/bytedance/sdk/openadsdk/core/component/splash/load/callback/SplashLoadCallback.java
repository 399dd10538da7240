package com.bytedance.sdk.openadsdk.core.component.splash.load.callback;

/**
 * Written from its caller (the splash view's loadSplash): what a splash view tells its loader: the
 * load's info when it could not be shown (its type and message set), and that the ad was shown.
 * E is the error type of the load.
 */
public interface SplashLoadCallback<E, I> {
    void onResult(I info);

    void onRenderSuccess();
}
