package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.core.AdModelCache;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * Written from its callers (download.action.MiddlePageController, DeepLinkHandler): the SDK's
 * middle page, shown for an ad before its click goes on. What the page shows is not in the tree;
 * the ad goes through AdModelCache under its id, as TTDelegateActivity's pages take theirs.
 */
public class TTMiddlePageActivity extends Activity {

    public static void show(Context context, AdData ad) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null || ad == null) {
            return;
        }
        AdModelCache.put(ad.getAdId(), ad);
        Intent intent = new Intent(context, TTMiddlePageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Whether the ad's click goes through the middle page: nothing in the tree marks an ad so. */
    public static boolean isMiddlePage(AdData ad) {
        return false;
    }
}
