/*
 * Declares what a loaded splash ad offers the app: the views to show, the listeners it reports to,
 * how it is placed in a layout, and the mediation and bidding-price calls. Only values() has a
 * body here, so every other result, including what happens on null arguments or repeated calls,
 * depends on the subclass.
 */
package com.bytedance.sdk.openadsdk.bridge.api.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.bridge.api.listener.AdModelCallback;
import com.bytedance.sdk.openadsdk.bridge.api.listener.AppDownloadListener;
import com.bytedance.sdk.openadsdk.mediation.bridge.api.ad.splash.MediationSplashManager;
import com.bytedance.sdk.openadsdk.open.api.splash.listener.SplashCardInteractionListener;
import com.bytedance.sdk.openadsdk.open.api.splash.listener.SplashCardListener;
import com.bytedance.sdk.openadsdk.open.api.splash.listener.SplashInteractionListener;

import java.util.Map;

/**
 * Written from its subclass (core.component.splash.display.SplashAdView): a loaded splash ad as
 * the app holds it, with the calls the splash view answers. Its own values carry nothing; the
 * splash view adds the ad type to them.
 */
public abstract class BaseSplashAd {
    public ValueSet values() {
        return com.bykv.u.u.u.u.f.u;
    }

    public abstract void destroy();

    public abstract View getDisplayView();

    public abstract View getBackupDisplayView();

    public abstract int getAdType();

    public abstract void setAdListener(AppDownloadListener listener);

    public abstract void setSplashCallback(SplashInteractionListener callback);

    public abstract void hideSkipIcon();

    public abstract void onSkip();

    public abstract void setMediaConfig(SplashCardListener listener);

    public abstract void setInteractionInfo(SplashCardInteractionListener listener);

    public abstract void attachToGroup(ViewGroup group);

    /**
     * This second way to place the ad in a container also receives the Activity.
     */
    public abstract void attachToGroupWithActivity(ViewGroup group, Activity activity);

    public abstract void setEmptyGroup(ViewGroup group);

    public abstract View getSplashBottomView();

    public abstract MediationSplashManager createMediationManager();

    public abstract Map<String, Object> getMediationInfo();

    public abstract int[] getSplashFeatures();

    /**
     * Prices are boxed Double, so a caller can pass null; how null is handled is up to the
     * subclass.
     */
    public abstract void reportEcpm(Double ecpm);

    /**
     * The losing price comes with a reason and the winning bidder as plain strings.
     */
    public abstract void reportBiddingLoss(Double ecpm, String reason, String bidder);

    public abstract void setEcpm(Double ecpm);

    public abstract void setAdModelCallback(AdModelCallback callback);

    public abstract void onResumeShow();
}
