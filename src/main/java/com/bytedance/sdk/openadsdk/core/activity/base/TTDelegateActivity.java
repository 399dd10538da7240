/*
 * Every starter funnels into one private start method, which resolves a context and launches this
 * activity with a bare intent. The two starters that take an ad first store it in AdModelCache
 * under the page UUID, so the cache entry exists before the page can open. The template-load
 * listener is a single static slot shared by the whole process.
 */
package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.core.AdModelCache;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ExtraPageConfig;
import com.bytedance.sdk.openadsdk.core.ugeno.loader.TemplateLoadListener;

/**
 * The SDK's delegate page. Callers show only the starters: each starts this activity (an ad object
 * goes through AdModelCache under the page key). What the page shows, and the extras' keys it
 * would read the callers' values under, are not in the tree: the values are not passed on.
 */
public class TTDelegateActivity extends Activity {
    /**
     * Static, so it outlives any page, and each set replaces the listener for every caller.
     */
    private static TemplateLoadListener templateLoadListener;

    public static void setTemplateLoadListener(TemplateLoadListener listener) {
        templateLoadListener = listener;
    }

    /**
     * No context is passed in, so this relies on AppContext having been set; before that, start
     * has nothing to fall back to and returns.
     */
    public static void launch(String key, String[] values) {
        start(AppContext.getContext());
    }

    public static void startPage(Context context, String pageUUID, String extra1, String extra2) {
        start(context);
    }

    public static void startPageWithLoader(Context context, String pageUUID, String extra1, String extra2, TemplateLoadListener loader, AdData ad) {
        // Stored before start so the entry is in place by the time the activity is launched.
        AdModelCache.put(pageUUID, ad);
        start(context);
    }

    public static void startDeferredPage(Context context, String pageUUID, String extra1, String extra2) {
        start(context);
    }

    public static void startUrlPage(Context context, String url, String positionId) {
        start(context);
    }

    public static void startTitledPage(Context context, String pageUUID, String positionId) {
        start(context);
    }

    public static void startWebPage(Context context, String adId, String url) {
        start(context);
    }

    public static void openWebPage(Context context, String url, String title) {
        start(context);
    }

    public static void closePage(Context context, String instanceId) {
        start(context);
    }

    public static void startFullPage(Context context, String instanceId, String packageName, String appName, String url, String mimeType) {
        start(context);
    }

    public static void startPageWithFlag(Context context, String appId, boolean flag) {
        start(context);
    }

    public static void startAdPage(Context context, String pageUUID, AdData ad) {
        AdModelCache.put(pageUUID, ad);
        start(context);
    }

    public static void startExtraPage(Context context, ExtraPageConfig config) {
        start(context);
    }

    public static void startReportPage(Context context, String requestKey) {
        start(context);
    }

    public static void showFunctionDescPopup(Context context, String adId, String appManageModel) {
        start(context);
    }

    public static void showPermissionPopup(Context context, String adId, String appManageModel) {
        start(context);
    }

    public static void showPrivacyPopup(Context context, String adId, String appManageModel) {
        start(context);
    }

    private static void start(Context context) {
        // A null context falls back to the application context from AppContext; if that is unset
        // too, nothing starts and no error is raised.
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TTDelegateActivity.class);
        // Starting an activity from a non-activity context, such as the application context from
        // the fallback, needs FLAG_ACTIVITY_NEW_TASK, or Android throws at startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
