package com.bytedance.sdk.openadsdk.api.nativead;

import android.app.Activity;
import android.app.Dialog;

import com.bytedance.sdk.openadsdk.api.nativead.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativead.model.AdDislike;
import com.bytedance.sdk.openadsdk.callback.ad.feed.listener.DislikeInteractionCallback;
import com.bytedance.sdk.openadsdk.express.ad.feed.listener.ExpressInteractionCallback;

/**
 * Written from its caller (core.nativeview.NativeAdRenderer): the express (template) render of a
 * native ad, which the renderer hands its listeners and dislike parts and asks to render.
 */
public interface ExpressRenderHelper {
    void setAdInteractionListener(AdInteractionListener listener);

    void setExpressInteractionListener(ExpressInteractionCallback callback);

    void render();

    AdDislike getDislikeDialog(Activity activity);

    void setDislikeCallback(Activity activity, DislikeInteractionCallback callback);

    void setDislikeDialog(Dialog dialog, int[] xy);

    void onActivityPause(Activity activity);

    void destroy();
}
