/*
 * Forwards the splash lifecycle of SplashAdController to a UnifiedVivoSplashAdListener. Each
 * onSplash hook calls the matching listener method after a null check. The controller does the
 * loading, timing and display; this class holds no state besides the listener.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.SplashAdController;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A splash ad: loads one splash within the fetch timeout and hands its view to the media.
 */
public class UnifiedVivoSplashAdPlugin extends SplashAdController {

    private final UnifiedVivoSplashAdListener listener;

    public UnifiedVivoSplashAdPlugin(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        // The cast to Context selects the protected overload; without it the constructor would
        // call itself.
        this((Context) activity, listener, adParams);
    }

    /**
     * Protected so that subclasses can pass a plain Context, while the public entry point requires
     * an Activity.
     */
    protected UnifiedVivoSplashAdPlugin(Context context, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        super(context, adParams);
        this.listener = listener;
    }

    @Override
    protected void onSplashReady(View view) {
        if (listener != null) {
            listener.onAdReady(view);
        }
    }

    @Override
    protected void onSplashFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    @Override
    protected void onSplashShow() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    protected void onSplashClick() {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * Skip and time-over are separate hooks, so the media can tell a user's skip from the
     * count-down ending.
     */
    @Override
    protected void onSplashSkip() {
        if (listener != null) {
            listener.onAdSkip();
        }
    }

    @Override
    protected void onSplashTimeOver() {
        if (listener != null) {
            listener.onAdTimeOver();
        }
    }
}
