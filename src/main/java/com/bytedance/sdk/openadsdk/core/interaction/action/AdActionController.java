/*
 * Decides what happens when an ad built from the shared AdState is clicked. handleAdClick picks a
 * path by the deep-link type: the presenter task, or a landing page or deep link through
 * AdDeepLinkOpener. openLandingPage first asks checkPlayable whether an ExternalHandler from
 * AdModelCache has taken the click. Results go back as Boolean flags in the caller's map and the
 * model's extra params. recordPlayTime rewrites the JSON parameter strings held in the ad's
 * request meta before a click is handled.
 */
package com.bytedance.sdk.openadsdk.core.interaction.action;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.api.model.handler.ExternalHandler;
import com.bytedance.sdk.openadsdk.core.AdModelCache;
import com.bytedance.sdk.openadsdk.core.AdDeepLinkOpener;
import com.bytedance.sdk.openadsdk.core.device.AdTypes;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.download.action.ClickActionHandler;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;
import com.bytedance.sdk.openadsdk.core.config.ActionConfig;
import com.bytedance.sdk.openadsdk.core.config.AdRequestMeta;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdSettings;
import com.bytedance.sdk.openadsdk.core.config.ReportParams;
import com.bytedance.sdk.openadsdk.core.video.controller.VideoController;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdActionController {
    /**
     * Shared with the BaseAction that created this controller, so setter calls on the action are
     * visible here; only handleAdClick checks it for null.
     */
    private AdState model;

    public AdActionController(AdState adState) {
        this.model = adState;
    }

    /**
     * Returns true only when the ad has a non-empty handler config and id, the handler mode is 1,
     * and a cached ExternalHandler exists. In that case the handler runs with code 100 on a fresh
     * map, ClickActionHandler post-processes that map, and the answer is read back from it; every
     * other case returns false.
     */
    public boolean checkPlayable() {
        AdData adResponse = this.model.getAdResponse();
        
        if (adResponse != null) {
            String config = adResponse.getHandlerConfig();
            if (!TextUtils.isEmpty(config) && !TextUtils.isEmpty(adResponse.getHandlerId()) && adResponse.getHandlerInfo().getMode() == 1) {
                Logger.debug(decrypt_string.decrypt(new int[]{412,228,251,255,195,248,243}),
                        decrypt_string.decrypt(new int[]{36941,36,35,57,9,62,61,0,44,63}));
                // The handler config string is the cache key; a miss falls through to false.
                ExternalHandler handler = AdModelCache.get(config, ExternalHandler.class);
                if (handler != null) {
                    Map<String, Object> hashMap = new HashMap<>();
                    // The input flag is seeded with false so the handler and ClickActionHandler
                    // see an explicit default.
                    hashMap.put(decrypt_string.decrypt(new int[]{51008,41,51,31,34,53,52,52,47,46}), Boolean.valueOf(false));
                    handler.handle(100, hashMap);
                    ClickActionHandler.process(hashMap, Boolean.valueOf(false), adResponse.getAdId(), adResponse.getExtraInfo());
                    Object obj = hashMap.get(decrypt_string.decrypt(new int[]{17149,158,146,147,139,152,143,137,162,
                            143,152,142,136,145,137}));
                    // A stored Boolean decides the result; a missing or non-Boolean value counts
                    // as true, so a found handler claims the click unless it writes false.
                    return obj instanceof Boolean ? ((Boolean) obj).booleanValue() : true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when the model exists, the video controller is not in state 1, the ad is
     * present, reportClick is set, and the fallback exit below does not apply; callers negate it.
     * The switch always runs its action first, so a false result does not mean nothing was opened.
     */
    public boolean handleAdClick(Map<String, Object> map, boolean brandWebView, String payload, boolean reportClick, boolean deepLinkFallBack, boolean direct) {
        if (this.model == null) {
            return false;
        }
        int deepLink = this.model.getDeepLinkType();
        boolean needReportFeedBackEvent = false;
        boolean triggerDeeplink = false;
        Object obj = map.get(decrypt_string.decrypt(new int[]{19562,1,15,19,53,5,26,15,4,53,28,3,14,15,5,
                53,14,15,30,11,3,6,53,26,11,13,15,53,14,3,24,15,9,30}));
        // Any non-null value under this key must be a Boolean; another type throws
        // ClassCastException here.
        if (obj != null && ((Boolean)obj).booleanValue()) {
            needReportFeedBackEvent = true;
        }
        // -1: the presenter always handles the click; 0: only direct clicks go to the presenter
        switch (deepLink) {
            case -1:
                AdHandlerTask presenter = this.model.getPresenter();
                if (presenter != null) {
                    presenter.setFromButton(true);
                    presenter.handle(this.model.getAdResponse(), AdData.buildExtJson(this.model.getAdResponse()));
                    triggerDeeplink = true;
                    break;
                }
                // Without a presenter nothing is opened and triggerDeeplink stays false.
                break;
            case 0:
                AdHandlerTask directPresenter = this.model.getPresenter();
                if (direct && directPresenter != null) {
                    directPresenter.setFromButton(true);
                    directPresenter.handle(this.model.getAdResponse(), AdData.buildExtJson(this.model.getAdResponse()));
                    triggerDeeplink = true;
                    break;
                }
                // Indirect clicks, or a missing presenter, open the landing page without trying
                // the deep link.
                triggerDeeplink = openLandingPage(brandWebView, payload, false, needReportFeedBackEvent);
                break;
            default:
                // Every other type, including 1 and 3, tries the deep link first.
                triggerDeeplink = openLandingPage(brandWebView, payload, true, needReportFeedBackEvent);
                break;
        }

        VideoController vc = this.model.getVideoController();
        // State 1 returns false after the click was already handled, so no play flags or result
        // flag are written.
        if (vc != null && vc.getState() == 1) {
            return false;
        }
        AdData response = this.model.getAdResponse();
        if (response != null && reportClick) {
            ReportParams reportParams = response.getSplashConfig();
            // With deepLinkFallBack set, a failed open on SDK version 2 skips the flags and
            // returns false.
            if (deepLinkFallBack && !triggerDeeplink && reportParams != null && reportParams.getSdkVersion() == 2) {
                return false;
            }
            // Play flags go into the model's extra params before the result flag is written to the
            // caller's map.
            putPlayFlags();
            map.put(decrypt_string.decrypt(new int[]{27328,163,175,174,182,165,178,180,159,178,165,179}), Boolean.valueOf(triggerDeeplink));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false without opening anything when checkPlayable reports that an external handler
     * took the click. Otherwise it returns AdDeepLinkOpener.open's result.
     */
    boolean openLandingPage(boolean webUrl, String payload, boolean deepLink, boolean fallBack) {
        boolean b = checkPlayable();
        String msg = decrypt_string.decrypt(new int[]{30763,66,69,95,17}) + b;
        Logger.debug(decrypt_string.decrypt(new int[]{51228,100,123,127,67,120,115}), msg);
        if (b) {
            return false;
        }
        // The fallback flag is set on AdDeepLinkOpener just before open, so the value that open
        // uses is the one set by this call.
        AdDeepLinkOpener.setFallBack(fallBack);
        return AdDeepLinkOpener.open(this.model, payload, webUrl, deepLink);
    }

    /**
     * Writes into the model's extra params map. The first two flags need a set deep-link type (not
     * Integer.MIN_VALUE) and an interactive ad; the third needs only an interactive ad.
     */
    void putPlayFlags() {
        int deepLink = this.model.getDeepLinkType();
        AdData response = this.model.getAdResponse();
        Map<String, Object> hashMap = this.model.getExtraParams();
        if (!(deepLink == Integer.MIN_VALUE || !AdTypes.isInteractive(response))) {
            // Types 1 and 3 give true; for example, type 2 gives false.
            boolean z = deepLink == 1 || deepLink == 3;
            hashMap.put(decrypt_string.decrypt(new int[]{45805,130,157,136,131,189,129,140,148,140,143,129,136,
                    161,140,131,137,132,131,138,189,140,138,136}), Boolean.valueOf(z));
            hashMap.put(decrypt_string.decrypt(new int[]{39787,10,7,7,4,28,52,4,27,14,5,52,27,7,10,18,10,9,
                    7,14,52,7,10,5,15,2,5,12,52,27,10,12,14}),
                    Boolean.valueOf(AdSettings.isPlayPageEnabled(response)));
        }
        if (AdTypes.isInteractive(response)) {
            hashMap.put(decrypt_string.decrypt(new int[]{21592,49,43,7,40,52,57,33,7,47,49,44,48,7,60,55,
                    47,54,52,55,57,60}),
                    Boolean.valueOf(AdSettings.isFeatureEnabled(response)));
        }
    }

    /**
     * Always opens with the deep link tried and fallback off, ignoring the result. Brand web-view
     * ads reuse the stored payload; others build one from the source.
     */
    public void performClick() {
        AdData response = this.model.getAdResponse();
        if (response != null) {
            boolean styleTypeBrandWebView = AdTypes.isBrandWebView(response);
            String url = styleTypeBrandWebView ? this.model.getPayload() : DeviceStatusUtils.buildPayload(this.model.getSource());
            openLandingPage(styleTypeBrandWebView, url, true, false);
        }
    }

    /**
     * Runs only for ads with ActionConfig enabled and request meta. A watch time T above
     * LIVE_REWARD_TIME becomes T minus that constant; T at or below it is kept as is.
     */
    public void recordPlayTime(AdData adResponse, Map<String, Object> map) {
        if (adResponse != null && ActionConfig.isEnabled(adResponse)) {
            AdRequestMeta requestMeta = adResponse.getRequestMeta();
            if (requestMeta != null) {
                String liveParams = requestMeta.getLiveParams();
                String rewardParams = requestMeta.getRewardParams();
                int actionType = ActionConfig.getActionType(adResponse);
                long watchTime = requestMeta.getWatchTimeMillis();
                if (watchTime > TTAdConstant.LIVE_REWARD_TIME) {
                    watchTime -= TTAdConstant.LIVE_REWARD_TIME;
                }
                JSONObject jSONObject;
                try {
                    if (!TextUtils.isEmpty(liveParams)) {
                        jSONObject = new JSONObject(liveParams);
                        // The live params are only rewritten when the -1 marker is set; otherwise
                        // the stored string stays untouched.
                        if (watchTime <= 0 || actionType == 1) {
                            jSONObject.put(decrypt_string.decrypt(new int[]{50658,131,134,189,145,142,141,150,189,
                                    150,155,146,135}), -1);
                            requestMeta.setLiveParams(jSONObject.toString());
                        }
                    }
                    if (!TextUtils.isEmpty(rewardParams)) {
                        jSONObject = new JSONObject(rewardParams);
                        // Negative time is clamped to 0, and integer division turns milliseconds
                        // into whole seconds, e.g. 45999 becomes 45.
                        if (watchTime <= 0) {
                            watchTime = 0;
                        }
                        jSONObject.put(decrypt_string.decrypt(new int[]{30158,173,161,187,160,186,145,170,161,185,
                                160,145,186,167,163,171}), watchTime / 1000);
                        jSONObject.put(decrypt_string.decrypt(new int[]{28710,86,77,65,121,72,71,75,67}), DeviceStatusUtils.getAppPackageName());
                        jSONObject.put(decrypt_string.decrypt(new int[]{47212,13,15,24,51,2,13,1,9}),
                                DeviceStatusUtils.getLaunchActivityName(DeviceStatusUtils.getAppPackageName()));
                        requestMeta.setRewardParams(jSONObject.toString());
                    }
                    // The flag is written only when both JSON strings parse. A parse error skips
                    // it and prints the trace, though live params already saved stay changed.
                    map.put(decrypt_string.decrypt(new int[]{34783,182,172,128,173,186,168,190,173,187,128,179,
                            182,169,186}), Boolean.valueOf(true));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
