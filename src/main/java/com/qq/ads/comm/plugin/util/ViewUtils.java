package com.qq.ads.comm.plugin.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * View tree helpers.
 */
public class ViewUtils {

    /** Takes the view out of its parent group; a view without one stays as it is. */
    public static void removeFromParent(View view) {
        ViewParent parent = view == null ? null : view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * The share of the view's area that is on screen, 0 to 1: its visible rectangle over its
     * size; 0 for a view with no size or none of it visible.
     */
    public static float getVisibleRatio(View view) {
        long area = (long) view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        if (area <= 0 || !view.getGlobalVisibleRect(visible)) {
            return 0f;
        }
        return (float) ((long) visible.width() * visible.height()) / area;
    }
}
