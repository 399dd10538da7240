package com.bytedance.sdk.openadsdk.core;

import android.graphics.Rect;
import android.view.View;

/**
 * Written from its caller (the page's visibility query, WebViewControlHandler): whether a view is
 * on screen, shown and attached, with at least the given percent of its area visible. What the
 * third argument bounds is not in the tree: it is not read.
 */
public class ViewExposureUtils {
    public static boolean isExposed(View view, int percent, int unused) {
        if (view == null || !view.isShown() || view.getWindowToken() == null) {
            return false;
        }
        long total = (long) view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        if (total <= 0 || !view.getGlobalVisibleRect(visible)) {
            return false;
        }
        return (long) visible.width() * visible.height() * 100 >= total * percent;
    }
}
