/*
 * Wraps an ad SDK load manager so that some ad requests are reported under their placement id and
 * then forwarded. Reported calls send `ReportUtil.reportKsAdRequest` the scene's position id and a
 * fixed integer that differs by ad type. The delegate then gets the scene and either the caller's
 * listener or a listener wrapper built from the same id. Draw ads, native ads, the install dialog
 * and the token getters are forwarded unchanged. With no delegate, nothing is forwarded, the
 * install dialog returns false and the token getters return a decoded default.
 */
package com.ae.ads.kuaishou.proxy;

import android.app.Activity;

import com.ae.ads.kuaishou.proxy.feed.FeedAdListenerWrapper;
import com.ae.ads.kuaishou.proxy.reward.RewardVideoListenerWrapper;
import com.ae.ads.kuaishou.proxy.fullscreen.FullScreenVideoListenerWrapper;
import com.ae.ads.kuaishou.proxy.interstitial.InterstitialListenerWrapper;
import com.ae.ads.kuaishou.proxy.splash.SplashListenerWrapper;
import com.common.decrypt_string;
import com.kwad.sdk.api.KsExitInstallListener;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.mobilead.util.ReportUtil;

/**
 * 包装KsLoadManager，请求广告时上报广告位并包装回调
 */
public class ReportingLoadManager implements KsLoadManager {

    /**
     * May be null, because the constructor does not check it; every method below tests it before
     * forwarding.
     */
    private final KsLoadManager delegate;

    public ReportingLoadManager(KsLoadManager mClient) {
        this.delegate = mClient;
    }

    /**
     * 获取竞价请求token，无代理时返回默认值
     */
    @Override
    public String getBidRequestToken(KsScene adScene) {
        return delegate != null ? delegate.getBidRequestToken(adScene) : decrypt_string.decrypt(new int[]{39438});
    }

    @Override
    public String getBidRequestTokenV2(KsScene adScene) {
        // Same fallback as `getBidRequestToken`, but with its own decoded constant.
        return delegate != null ? delegate.getBidRequestTokenV2(adScene) : decrypt_string.decrypt(new int[]{22850});
    }

    @Override
    public void loadConfigFeedAd(final KsScene scene, KsLoadManager.FeedAdListener listener) {
        if (delegate == null) {
            return;
        }
        // A call is reported and wrapped only when both scene and listener are non-null; otherwise
        // it is forwarded unchanged with no report.
        if (scene != null && listener != null) {
            // 广告位-上报请求
            ReportUtil.reportKsAdRequest(String.valueOf(scene.getPosId()), 10);
            // The position id is turned into a string for both the report and the wrapper, so the
            // reported request and the wrapper carry the same id text.
            delegate.loadConfigFeedAd(scene,
                    new FeedAdListenerWrapper(listener, String.valueOf(scene.getPosId())));
        } else {
            delegate.loadConfigFeedAd(scene, listener);
        }
    }

    @Override
    public void loadDrawAd(final KsScene scene, KsLoadManager.DrawAdListener listener) {
        // Draw ads are forwarded with no report and no wrapper.
        if (delegate != null) {
            delegate.loadDrawAd(scene, listener);
        }
    }

    @Override
    public void loadFeedAd(final KsScene scene, KsLoadManager.FeedAdListener listener) {
        if (delegate == null) {
            return;
        }
        if (scene != null && listener != null) {
            // 广告位-上报请求
            ReportUtil.reportKsAdRequest(String.valueOf(scene.getPosId()), 10);
            delegate.loadFeedAd(scene, new FeedAdListenerWrapper(listener, String.valueOf(scene.getPosId())));
        } else {
            delegate.loadFeedAd(scene, listener);
        }
    }

    @Override
    public void loadFullScreenVideoAd(final KsScene scene, KsLoadManager.FullScreenVideoAdListener listener) {
        if (delegate == null) {
            return;
        }
        // Unlike the feed path, only the scene is checked here, so a null listener still gets
        // reported.
        if (scene != null) {
            // 广告位-上报请求
            ReportUtil.reportKsAdRequest(String.valueOf(scene.getPosId()), 9);
        }
        if (delegate != null) {
            // Whenever the scene is non-null, the listener is wrapped, even if the listener itself
            // is null.
            listener = scene != null ? new FullScreenVideoListenerWrapper(listener, String.valueOf(scene.getPosId())) : listener;
            delegate.loadFullScreenVideoAd(scene, listener);
        }
    }

    @Override
    public void loadInterstitialAd(final KsScene scene, KsLoadManager.InterstitialAdListener listener) {
        // The report runs before the delegate check, so the request is reported even when nothing
        // is forwarded.
        if (scene != null) {
            // 广告位-上报请求
            ReportUtil.reportKsAdRequest(String.valueOf(scene.getPosId()), 13);
        }
        if (delegate != null) {
            listener = scene != null ? new InterstitialListenerWrapper(listener, String.valueOf(scene.getPosId())) : listener;
            delegate.loadInterstitialAd(scene, listener);
        }
    }

    @Override
    public void loadNativeAd(final KsScene scene, KsLoadManager.NativeAdListener listener) {
        if (delegate != null) {
            delegate.loadNativeAd(scene, listener);
        }
    }

    @Override
    public void loadRewardVideoAd(final KsScene scene, RewardVideoAdListener listener) {
        if (delegate == null) {
            return;
        }
        // Example: a scene with position id 123 and a listener sends the report ("123", 8), and
        // the delegate receives a `RewardVideoListenerWrapper` keyed "123". A null listener skips
        // both steps.
        if (scene != null && listener != null) {
            // 广告位-上报请求
            ReportUtil.reportKsAdRequest(String.valueOf(scene.getPosId()), 8);
            listener = scene != null ? new RewardVideoListenerWrapper(listener, String.valueOf(scene.getPosId())) : listener;
            delegate.loadRewardVideoAd(scene, listener);
        } else {
            delegate.loadRewardVideoAd(scene, listener);
        }
    }

    @Override
    public void loadSplashScreenAd(final KsScene scene, KsLoadManager.SplashScreenAdListener listener) {
        // As with interstitial ads, the request is reported whether or not a delegate exists.
        if (scene != null) {
            // 广告位-上报请求
            ReportUtil.reportKsAdRequest(String.valueOf(scene.getPosId()), 7);
        }
        if (delegate != null) {
            listener = scene != null ? new SplashListenerWrapper(listener, String.valueOf(scene.getPosId())) : listener;
            delegate.loadSplashScreenAd(scene, listener);
        }
    }

    @Override
    public boolean showInstallDialog(Activity activity, KsExitInstallListener ksExitInstallListener) {
        // The short circuit returns false without a delegate.
        return delegate != null && delegate.showInstallDialog(activity, ksExitInstallListener);
    }

    @Override
    public void loadNativeAd(String s, NativeAdListener nativeAdListener) {
        // This string-keyed native overload is forwarded without a report.
        if (delegate != null) {
            delegate.loadNativeAd(s, nativeAdListener);
        }
    }
}
