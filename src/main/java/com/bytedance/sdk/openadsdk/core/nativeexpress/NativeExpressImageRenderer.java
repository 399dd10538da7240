package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.bytedance.sdk.openadsdk.api.nativead.ExpressRenderHelper;
import com.bytedance.sdk.openadsdk.api.nativead.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativead.model.AdDislike;
import com.bytedance.sdk.openadsdk.callback.ad.feed.listener.DislikeInteractionCallback;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.express.ad.feed.listener.ExpressInteractionCallback;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

/**
 * Written from its caller (core.nativeview.NativeAdRenderer, which makes it for a feed ad of
 * render type 2 without video): the express (template) render of a native ad. It keeps what the
 * renderer hands it; the express ad view it would render into (its web or dynamic template view
 * and layout) is not in the tree, so render() starts nothing and no render result comes.
 */
public class NativeExpressImageRenderer implements ExpressRenderHelper {
    protected final Context context;
    protected final AdData ad;
    protected final AdCacheEntry slot;
    protected AdInteractionListener interactionListener;
    protected ExpressInteractionCallback expressListener;
    protected DislikeInteractionCallback dislikeCallback;
    protected Dialog dislikeDialog;

    public NativeExpressImageRenderer(Context context, AdData ad, AdCacheEntry slot) {
        this.context = context;
        this.ad = ad;
        this.slot = slot;
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void setExpressInteractionListener(ExpressInteractionCallback callback) {
        this.expressListener = callback;
    }

    @Override
    public void render() {
        // No express ad view in the tree to render into: nothing starts.
    }

    @Override
    public AdDislike getDislikeDialog(Activity activity) {
        // The rendered template's dislike dialog comes with its view, which is not in the tree.
        return null;
    }

    @Override
    public void setDislikeCallback(Activity activity, DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    @Override
    public void setDislikeDialog(Dialog dialog, int[] xy) {
        this.dislikeDialog = dialog;
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void destroy() {
        expressListener = null;
        interactionListener = null;
        dislikeCallback = null;
        dislikeDialog = null;
    }
}
