package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * Written from its caller (the splash view, which adds one to its view): an empty view that tells
 * when the view it watches is attached, when its window's visibility changes, when it is first
 * on screen (ViewExposureUtils.isExposed: shown, attached and with some of its area visible) and
 * when it is detached. The check runs after each layout. The show timeout it is given is not
 * read: what it bounds is not in the tree.
 */
public class EmptyView extends View {
    /** The watched view's attach, visibility, first show and detach. */
    public interface Callback {
        void onVisibilityChanged(boolean visible);

        void onAttached();

        void onShow(View view);

        void onDetached();
    }

    private final View watched;
    private final int timeout;
    private AdData ad;
    private int adType;
    private Callback callback;
    private boolean needCheckingShow;
    private boolean shown;

    public EmptyView(Context context, View watched, int timeout) {
        super(context);
        this.watched = watched;
        this.timeout = timeout;
    }

    public void setMaterialMeta(AdData ad) {
        this.ad = ad;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setNeedCheckingShow(boolean need) {
        this.needCheckingShow = need;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) {
            callback.onAttached();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        post(new Runnable() {
            @Override
            public void run() {
                checkShow();
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (callback != null) {
            callback.onVisibilityChanged(visibility == VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (callback != null) {
            callback.onDetached();
        }
    }

    private void checkShow() {
        if (shown || !needCheckingShow || callback == null || watched == null) {
            return;
        }
        if (!ViewExposureUtils.isExposed(watched, 0, 0)) {
            return;
        }
        shown = true;
        callback.onShow(watched);
    }
}
