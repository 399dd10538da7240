/*
 * Decides whether a click should open a configured landing target, and opens it. Setters supply
 * the landing info, ad id, source type and extra params before intercept runs. intercept calls
 * checkDeepLink, which looks up the landing info's feature key in FeatureConfigMap and, by the
 * entry's type, opens a page through AdDeepLinkOpener or fires an intent for the entry's URL. When
 * a target opens, the click is also passed to the router's RenderTask component, and to its
 * ClickCollector only if RenderTask does not consume it.
 */
package com.bytedance.sdk.openadsdk.core.click.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.openadsdk.core.AdDeepLinkOpener;
import com.bytedance.sdk.openadsdk.core.interaction.AdViewBase;
import com.bytedance.sdk.openadsdk.core.interceptor.BaseInterceptor;
import com.bytedance.sdk.openadsdk.core.interaction.click.event.ClickCollector;
import com.bytedance.sdk.openadsdk.core.interaction.click.event.RenderTask;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ClickEventData;
import com.bytedance.sdk.openadsdk.core.config.FeatureConfigMap;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.event.AdEventTracker;
import com.bytedance.sdk.openadsdk.core.url.UrlBuilder;
import com.common.decrypt_string;

import java.util.Map;

/**
 * 仅在支持的情况下, 打开页面或者跳转 deeplink
 * 流程 checkDeepLink -> openPage / openDeepLink
 */
public class DeepLinkInterceptor extends BaseInterceptor {

    /**
     * Supplies the feature key for every lookup; while it is null or its key is empty, intercept
     * returns false.
     */
    private ClickEventData landingInfo;
    private String adId;
    private Map<String, Object> extraParams;
    private int sourceType;

    /**
     * Provides the RenderTask and ClickCollector components that receive the click after a
     * successful open.
     */
    private AdViewBase router;

    public DeepLinkInterceptor(AdData adResponse, Context context, AdViewBase router) {
        this.router = router;
        this.adResponse = adResponse;
        this.context = context;
    }

    public DeepLinkInterceptor() {
        super();
    }


    @Override
    public boolean intercept(Map<String, Object> params) {
        Boolean aBoolean = checkDeepLink();
        // Null means no usable entry, so the click is not intercepted; false means an open was
        // tried and failed, which is also returned as not intercepted.
        if (aBoolean == null) return false;
        if (aBoolean) {
            // RenderTask handles the click first; ClickCollector sees it only when RenderTask
            // returns false.
            if (!router.getComponent(RenderTask.class).intercept(params)) {
                router.getComponent(ClickCollector.class).intercept(params);
            }
        }
        return aBoolean;
    }

    /**
     * Returns one of three states: null when the landing info, its key or the matching entry is
     * missing, otherwise the chosen opener's result. For example, entry type 1 goes to openPage,
     * and type 0 or any other type goes to openDeepLink.
     */
    private Boolean checkDeepLink() {

        if (landingInfo == null || TextUtils.isEmpty(landingInfo.featureKey)) {
            return null;
        }

        if (!FeatureConfigMap.hasEntry(adResponse, landingInfo.featureKey)) {
            return null;
        }

        return FeatureConfigMap.getEntryType(adResponse, landingInfo.featureKey) == 1 ? openPage() : openDeepLink();

    }

    public void setLandingInfo(ClickEventData landingInfo) {
        this.landingInfo = landingInfo;
    }

    /**
     * The render task's data, which InteractionAdView hands to each click step. The deep-link
     * check reads the landing info (setLandingInfo) instead, so it is not kept.
     */
    public void setRenderData(com.bytedance.sdk.openadsdk.core.config.AdPlayConfig renderData) {
    }


    private boolean openDeepLink() {
        String supportedDeepLink = FeatureConfigMap.getEntryUrl(adResponse, landingInfo.featureKey);
        // An entry without a URL ends the attempt before any intent is built or any event is
        // logged.
        if (TextUtils.isEmpty(supportedDeepLink)) return false;
        // UrlBuilder fills the ad's values into the configured URL before it is parsed into the
        // intent data.
        String finalDeepLink = UrlBuilder.build(adResponse, supportedDeepLink);
        Uri data = Uri.parse(finalDeepLink);
        Intent intent = new Intent(decrypt_string.decrypt(new int[] {
                44598, 87, 88, 82, 68, 89, 95, 82, 24, 95, 88, 66, 83, 88, 66, 24, 87, 85, 66, 95, 89, 88, 24, 96, 127, 115, 97
        }));
        intent.setData(data);
        // Flags are set once here, before either launch path below uses the intent.
        DeviceStatusUtils.setIntentFlags(intent);
        boolean storageAllowed = DeviceStatusUtils.isStorageAllowed(context);
        final String openEvent = decrypt_string.decrypt(new int[] {
                42589, 50, 45, 56, 51, 2, 40, 47, 49, 2, 60, 45, 45
        });
        // When storage is allowed, DeviceStatusUtils.startIntent must succeed first, then
        // ActivityUtils reports success or failure later through its callback while this method
        // returns true at once. Otherwise the intent goes straight to context.startActivity and
        // success is logged synchronously.
        if (storageAllowed) {
            boolean success = DeviceStatusUtils.startIntent(context, intent);
            if (!success) return false;
            ActivityUtils.startActivity(this.context, intent,
                    new ActivityUtils.StartCallback() {
                        @Override
                        public void onSuccess() {
                            AdEventLogger.logEvent(adResponse, adId, decrypt_string.decrypt(new int[] {
                                    11095, 51, 50, 50, 39, 59, 62, 57, 60, 8, 36, 34, 52, 52, 50, 36, 36, 8, 37, 50, 54, 59, 35, 62, 58, 50
                            }));
                        }

                        @Override
                        public void onFailure(Throwable th) {
                            AdEventLogger.logEvent(adResponse, adId, decrypt_string.decrypt(new int[] {
                                    41229, 105, 104, 104, 125, 97, 100, 99, 102, 82, 107, 108, 100, 97, 82, 127, 104, 108, 97, 121, 100, 96, 104
                            }));
                        }
                    });
            // The open event and the tracker call run here whatever the StartCallback later
            // reports.
            AdEventLogger.sendEventWithExtra(adResponse, adId, openEvent, null);
            AdEventTracker.getInstance().track(this.adResponse, this.adId, false);
            return true;
        } else {
            try {
                // The open event is logged before starting, so it is recorded even when
                // startActivity throws and the method returns false.
                AdEventLogger.sendEventWithExtra(adResponse, adId, openEvent, null);
                context.startActivity(intent);
            } catch (Throwable e) {
                return false;
            }
            String successEvent = decrypt_string.decrypt(new int[] {57704, 12, 13, 13, 24, 4, 1, 6, 3, 55, 27, 29, 11, 11, 13, 27, 27, 55, 26, 13, 9, 4, 28, 1, 5, 13});
            try {
                AdEventLogger.logEvent(this.adResponse, this.adId, successEvent);
                AdEventTracker.getInstance().track(this.adResponse, this.adId, false);
                return true;
            } catch (Throwable e) {
                return false;
            }
        }
    }


    /**
     * Hands the whole open to AdDeepLinkOpener with the entry's URL and the source type, ad id and
     * extra params set earlier; its result becomes intercept's return value.
     */
    private boolean openPage() {
        String openPage = FeatureConfigMap.getEntryUrl(adResponse, landingInfo.featureKey);
        return AdDeepLinkOpener.open(this.context, openPage, adResponse, sourceType, adId, extraParams);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }


    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }


    public void setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
    }
}
