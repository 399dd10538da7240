package com.qq.e.comm.plugin.splash;

import com.qq.ads.comm.plugin.util.PausableCountDownTimer;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.addata.NativeAdItem;
import com.qq.e.comm.plugin.report.ReportInfo;
import com.qq.e.comm.plugin.request.AdMode;
import com.qq.e.comm.plugin.request.AdRequestInfo;
import com.qq.e.comm.plugin.request.AdType;

/**
 * One splash request as the loader, the timer and the material loader share it: who asks (media,
 * position, app, slot), how the ad is loaded (loader type, mode, filter, the host's load params,
 * request options), the preload and show timings, the ad picked for it and the running countdown.
 */
class SplashRequest {
    String mediaId;
    String posId;
    String appId;
    /** The ad type's name as the preload cache keys it. */
    String adType;
    AdType adLoader = AdType.SPLASH;
    AdMode adMode = AdMode.DEFAULT;
    AdRequestInfo filterRule;
    LoadAdParams loadAdParams;
    ReportInfo requestOptions;
    String slotId;
    boolean newSession;
    long preloadDelayMs;
    /** Milliseconds until the show callback; 0 shows at once, negative never. */
    int showDelay;
    /** Milliseconds until the request times out. */
    int expireDelay;
    PausableCountDownTimer.Task countdown;
    /** The ad picked for this request, whose material is loaded and shown. */
    NativeAdItem adItem;

    /** The context the request's reports carry: the loader type and the position. */
    ReportContext getStatInfo() {
        return new ReportContext().setAdType(adLoader).setPosId(posId);
    }

    boolean isPreloadEnabled() {
        return SplashConfig.isPreloadEnabled();
    }

    /** How long the ad stays on screen: the host's splash duration when set, else the config's. */
    long getShowDuration() {
        return SplashConfig.splashDuration > 0 ? SplashConfig.splashDuration : SplashConfig.getExpireTime(adItem);
    }

    NativeAdItem getAdItem() {
        return adItem;
    }
}
