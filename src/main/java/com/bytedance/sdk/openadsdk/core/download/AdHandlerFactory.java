package com.bytedance.sdk.openadsdk.core.download;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.download.action.DownloadBridgeController;
import com.bytedance.sdk.openadsdk.core.download.action.DownloadClickHandler;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;

/**
 * Makes an ad's download handler. Nothing in the tree says which handler an ad gets, so the choice
 * is a guess: each form makes the handler whose constructor takes exactly the callers' arguments:
 * (context, ad, tag) the bridge-backed DownloadBridgeController, (context, key, ad, tag) and
 * createForType the DownloadClickHandler (MiddlePageController, the third, is out of the build).
 */
public final class AdHandlerFactory {
    private AdHandlerFactory() {
    }

    public static AdHandlerTask create(Context context, AdData ad, String tag) {
        return new DownloadBridgeController(context, ad, tag);
    }

    public static AdHandlerTask create(Context context, String key, AdData ad, String tag) {
        return new DownloadClickHandler(context, key, ad, tag);
    }

    /** A handler per component type of the reward page (RewardComponentManager): the type is the handler's key (a guess). */
    public static AdHandlerTask createForType(Context context, String type, AdData ad, String slotId) {
        return new DownloadClickHandler(context, type, ad, slotId);
    }
}
