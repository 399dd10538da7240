/*
 * Tries to open an ad's deep link with an Android Intent and, if that fails, passes the click to
 * an optional next ClickHandler. handle reads the link from ReportInfo.getToken. openDeepLink
 * checks DeviceStatusUtils and app installation, then openIntent starts the activity. After a
 * successful open, bridge call 2 is asked with the ad id, a type string and the ad's JSON. The
 * tracking flag decides whether each step is logged through AdEventLogger and AdEventTracker.
 * setAdInfo must precede a successful open while a bridge exists, because that query reads
 * adInfo's JSON snapshot.
 */
package com.bytedance.sdk.openadsdk.core.deeplink;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.BridgeParams;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.event.AdEventTracker;
import com.bytedance.sdk.openadsdk.core.interaction.click.handler.ClickHandler;
import com.common.decrypt_string;

import java.util.Map;

/**
 * 跳转类
 */
public class SchemeOpenHandler implements ClickHandler {

    //广告
    private AdData adInfo;

    private Context context;

    private String adId;
    private Bridge bridge;

    private ReportInfo adConfig;

    private ClickHandler nextHandler;

    private boolean tracking;

    public SchemeOpenHandler(ReportInfo adConfig, Context context, String adId) {
        this.adConfig = adConfig;
        this.context = context;
        this.adId = adId;
        bridge = AdSdkManager.getInstance().getBridge();
    }

    /**
     * Chained form: nextHandler gets the original params when there is no config, no token, or the
     * link fails to open.
     */
    public SchemeOpenHandler(ClickHandler nextHandler, ReportInfo adConfig, Context context, String adId) {
        this.nextHandler = nextHandler;
        this.adConfig = adConfig;
        this.context = context;
        this.adId = adId;
        bridge = AdSdkManager.getInstance().getBridge();
    }

    public void setAdInfo(AdData adInfo) {
        this.adInfo = adInfo;
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    @Override
    public boolean handle(Map<String, Object> params) {
        boolean result = false;
        if (adConfig == null) {
            if (nextHandler != null) {
                result = nextHandler.handle(params);
            }
            return result;
        }

        String successUrl = adConfig.getToken();
        if (TextUtils.isEmpty(successUrl)) {
            if (nextHandler != null) {
                result = nextHandler.handle(params);
            }
            return result;
        }

        // Once the link opens, handle returns true whatever the bridge says. A false answer only
        // logs a fallback with the ad's button text.
        boolean opened = openDeepLink(successUrl);
        if (opened) {
            String effectiveAdId = adId;
            AdData creative = adInfo;
            String openType = decrypt_string.decrypt(new int[]{56168, 11, 4, 1, 11, 3, 55, 7, 24, 13, 6});
            result = queryBridgeOpen(effectiveAdId, openType, creative);
            if (!result) {
                String trackingLabel = DeviceStatusUtils.getButtonText(adInfo);
                AdEventLogger.logFallback(adInfo, adId, trackingLabel, null);
            }
            return true;
        }

        if (nextHandler != null) {
            result = nextHandler.handle(params);
        }
        return result;
    }

    /**
     * Without a bridge this returns false, so handle logs a fallback; otherwise the Boolean from
     * call 2 decides.
     */
    private boolean queryBridgeOpen(String adId, String type, AdData adData) {
        if (bridge == null) return false;

        Map<String, Object> map = new BridgeParams()
                .put(decrypt_string.decrypt(new int[]{14678, 34, 55, 49, 31, 56, 34, 51, 36, 53, 51, 38, 34}), adId)
                .put(decrypt_string.decrypt(new int[]{39218, 94, 83, 80, 87, 94}), type)
                .put(decrypt_string.decrypt(new int[]{65321, 68, 76, 93, 72}), adData.getJsonSnapshot().toString());

        return bridge.call(2, f.u().u(0, map).f(), Boolean.class);
    }

    public boolean openDeepLink(String url) {
        if (context == null) return false;
        if (TextUtils.isEmpty(url)) return false;

        // When tracking, the attempt and its URL are logged before any check.
        if (tracking) {
            AdEventLogger.logEvent(adInfo, adId, decrypt_string.decrypt(new int[]{13037, 129, 157, 178, 130, 157, 136, 131, 178, 137, 157, 129}), url);
        }

        // When DeviceStatusUtils.isStorageAllowed is false, the install check is skipped and the intent is
        // tried directly.
        if (!DeviceStatusUtils.isStorageAllowed(context)) {
            return openIntent(url);
        }

        try {
            // An exception in the install check is swallowed and ends in false, the same as an app
            // that is not installed.
            boolean installed = DeviceStatusUtils.isAppInstalled(context, url);
            if (installed) {
                return openIntent(url);
            }

            if (tracking) {
                AdEventLogger.logEvent(adInfo, adId, decrypt_string.decrypt(new int[]{52330, 6, 26, 53, 5, 26, 15, 4, 31, 24, 6, 53, 12, 11, 3, 6, 15, 14}));
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    private boolean openIntent(String url) {
        try {
            Intent launchIntent = DeviceStatusUtils.getLaunchIntent(context, url);
            // A null intent is returned as false with nothing logged.
            if (launchIntent == null) return false;

            String fromSchemeKey = decrypt_string.decrypt(new int[]{42422, 229, 226, 247, 228, 226, 233, 249, 248, 250, 239, 233, 240, 249, 228, 233, 247, 248, 242, 228, 249, 255, 242});
            // A boolean true extra under a decoded key is added before the activity starts.
            launchIntent.putExtra(fromSchemeKey, true);
            context.startActivity(launchIntent);

            // Success is logged and then tracked, both only when tracking is on.
            if (tracking) {
                AdEventLogger.logEvent(adInfo, adId, decrypt_string.decrypt(new int[]{970, 166, 186, 149, 165, 186, 175, 164, 191, 184, 166}));
            }

            if (tracking) {
                AdEventTracker.getInstance().track(adInfo, adId, true);
            }

            return true;
        } catch (Exception ignored) {
            if (tracking) {
                AdEventLogger.logEvent(adInfo, adId, decrypt_string.decrypt(new int[]{40416, 140, 144, 191, 143, 144, 133, 142, 149, 146, 140, 191, 134, 129, 137, 140, 133, 132}));
            }
            return false;
        }
    }

}
