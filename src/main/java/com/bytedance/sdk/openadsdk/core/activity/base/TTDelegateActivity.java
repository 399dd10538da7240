package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.core.AdModelCache;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.ugeno.loader.TemplateLoadListener;

/**
 * The SDK's delegate page. Callers show only the starters: each starts this activity with the
 * values the caller passes as extras (under the parameter names; an ad object goes through
 * AdModelCache under the page key). What the page shows is not in the tree.
 */
public class TTDelegateActivity extends Activity {
    private static TemplateLoadListener templateLoadListener;

    public static void setTemplateLoadListener(TemplateLoadListener listener) {
        templateLoadListener = listener;
    }

    public static void launch(String key, String[] values) {
        Bundle b = new Bundle();
        b.putString("key", key);
        b.putStringArray("values", values);
        start(AppContext.getContext(), b);
    }

    public static void startPage(Context context, String pageUUID, String extra1, String extra2) {
        start(context, page(pageUUID, extra1, extra2));
    }

    public static void startPageWithLoader(Context context, String pageUUID, String extra1, String extra2, TemplateLoadListener loader, AdData ad) {
        AdModelCache.put(pageUUID, ad);
        start(context, page(pageUUID, extra1, extra2));
    }

    public static void startDeferredPage(Context context, String pageUUID, String extra1, String extra2) {
        start(context, page(pageUUID, extra1, extra2));
    }

    public static void startUrlPage(Context context, String url, String positionId) {
        start(context, two("url", url, "positionId", positionId));
    }

    public static void startTitledPage(Context context, String pageUUID, String positionId) {
        start(context, two("pageUUID", pageUUID, "positionId", positionId));
    }

    public static void startWebPage(Context context, String adId, String url) {
        start(context, two("adId", adId, "url", url));
    }

    public static void openWebPage(Context context, String url, String title) {
        start(context, two("url", url, "title", title));
    }

    public static void closePage(Context context, String instanceId) {
        start(context, two("instanceId", instanceId, "close", "true"));
    }

    public static void startFullPage(Context context, String instanceId, String packageName, String appName, String url, String mimeType) {
        Bundle b = two("instanceId", instanceId, "packageName", packageName);
        b.putString("appName", appName);
        b.putString("url", url);
        b.putString("mimeType", mimeType);
        start(context, b);
    }

    public static void startPageWithFlag(Context context, String appId, boolean flag) {
        Bundle b = two("appId", appId, null, null);
        b.putBoolean("flag", flag);
        start(context, b);
    }

    public static void startAdPage(Context context, String pageUUID, AdData ad) {
        AdModelCache.put(pageUUID, ad);
        start(context, two("pageUUID", pageUUID, null, null));
    }

    public static void startReportPage(Context context, String requestKey) {
        start(context, two("requestKey", requestKey, null, null));
    }

    public static void showFunctionDescPopup(Context context, String adId, String appManageModel) {
        start(context, two("adId", adId, "functionDesc", appManageModel));
    }

    public static void showPermissionPopup(Context context, String adId, String appManageModel) {
        start(context, two("adId", adId, "permission", appManageModel));
    }

    public static void showPrivacyPopup(Context context, String adId, String appManageModel) {
        start(context, two("adId", adId, "privacy", appManageModel));
    }

    private static Bundle page(String pageUUID, String extra1, String extra2) {
        Bundle b = two("pageUUID", pageUUID, "extra1", extra1);
        b.putString("extra2", extra2);
        return b;
    }

    private static Bundle two(String k1, String v1, String k2, String v2) {
        Bundle b = new Bundle();
        b.putString(k1, v1);
        if (k2 != null) {
            b.putString(k2, v2);
        }
        return b;
    }

    private static void start(Context context, Bundle extras) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TTDelegateActivity.class);
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
