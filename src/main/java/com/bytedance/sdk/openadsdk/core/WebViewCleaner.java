package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.component.widget.SSWebView;

/**
 * Takes a finished web view apart (written for EndCardWebController.onDestroy, which destroys it
 * right after): out of its window, then its page and history cleared.
 */
public final class WebViewCleaner {
    private WebViewCleaner() {
    }

    public static void removeFromWindow(Context activity, SSWebView view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void clearWebView(SSWebView view) {
        if (view != null) {
            view.resetState();
        }
    }
}
