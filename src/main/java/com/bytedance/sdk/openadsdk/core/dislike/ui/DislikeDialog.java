package com.bytedance.sdk.openadsdk.core.dislike.ui;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.nativead.model.AdDislike;
import com.bytedance.sdk.openadsdk.callback.ad.feed.listener.DislikeInteractionCallback;
import com.bytedance.sdk.openadsdk.core.dislike.feedback.DislikeGroup;

/**
 * Written from its caller (core.nativeview.NativeAdRenderer): the dislike dialog of a native ad
 * over its dislike group, for an activity, the ad's template name and the ad's root view. The
 * dialog's layout is not in the tree and no dislike group holds options (DislikeGroup), so it
 * keeps what it is given and never shows.
 */
public class DislikeDialog implements AdDislike {
    private final Activity activity;
    private final DislikeGroup group;
    private final String templateName;
    private final boolean fromExpress;
    private DislikeInteractionCallback callback;
    private String source;
    private ViewGroup rootView;

    public DislikeDialog(Activity activity, DislikeGroup group, String templateName, boolean fromExpress) {
        this.activity = activity;
        this.group = group;
        this.templateName = templateName;
        this.fromExpress = fromExpress;
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    @Override
    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setDislikeSource(String source) {
        this.source = source;
    }

    @Override
    public void show() {
        // No options and no layout to show (see above).
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isShowing() {
        return false;
    }
}
