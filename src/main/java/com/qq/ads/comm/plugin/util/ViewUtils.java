package com.qq.ads.comm.plugin.util;

import android.content.Context;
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

    /** The view when at least percent of it is on screen, else null. */
    public static View findView(Context context, View view, int percent) {
        return ViewExposureUtil.isVisibleEnough(context, view, percent, false) ? view : null;
    }
}
