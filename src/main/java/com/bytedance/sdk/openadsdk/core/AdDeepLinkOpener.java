package com.bytedance.sdk.openadsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdData;

import java.util.Map;

/**
 * Opens an ad's deep link. Callers show only the link and the ad; the open's report (its event
 * names) is not in the tree, so it starts the link's view intent and says whether that worked.
 */
public class AdDeepLinkOpener {

    public static boolean open(Context context, String url, AdData ad, int sourceType, String adId, Map<String, Object> extraParams) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private static volatile boolean fallBack;

    /** Whether the next open may fall back to the web page when the link can't be opened. */
    public static void setFallBack(boolean allow) {
        fallBack = allow;
    }

    /**
     * Opens the click's landing: the ad's deep link first when asked, else the payload page.
     * webUrl says the payload is the brand web page.
     */
    public static boolean open(com.bytedance.sdk.openadsdk.core.interaction.action.AdState model, String payload, boolean webUrl, boolean deepLink) {
        if (model == null) {
            return false;
        }
        AdData ad = model.getAdResponse();
        if (deepLink && com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils.tryOpenDeepLink(false, false, ad, null)) {
            return true;
        }
        return open(AppContext.getContext(), payload, ad, 0, ad == null ? null : ad.getAdId(), model.getExtraParams());
    }

    /** Whether the click goes the brand web view's deep-link way. */
    public static boolean canOpen(AdData ad, Object tag) {
        return com.bytedance.sdk.openadsdk.core.device.AdTypes.isBrandWebView(ad);
    }
}
