package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

/**
 * How much of a view the user can see: its visible share on screen, and how much of it views drawn
 * above it (later siblings of it and of its ancestors) hide. Shares are in percent.
 */
public class ViewExposureUtil {

    /**
     * Whether at least percent of the view is on screen; with needShown the view must also be
     * attached and shown.
     */
    public static boolean isVisibleEnough(Context context, View view, int percent, boolean needShown) {
        if (view == null || context == null) {
            return false;
        }
        if (needShown && (!view.isShown() || view.getWindowToken() == null)) {
            return false;
        }
        long total = (long) view.getWidth() * view.getHeight();
        if (total <= 0) {
            return false;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return false;
        }
        long shown = (long) visible.width() * visible.height();
        return shown * 100 >= total * percent;
    }

    /**
     * The share of the view that is on screen, 0 to 1: its visible rectangle over its size; 0 for
     * a view with no size or none of it visible.
     */
    public static float getVisibleRatio(View view) {
        long total = (long) view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        if (total <= 0 || !view.getGlobalVisibleRect(visible)) {
            return 0f;
        }
        return (float) ((long) visible.width() * visible.height()) / total;
    }

    /**
     * first: whether views drawn above it cover at least percent of the view; second: the covered
     * share in percent (the largest single cover).
     */
    public static Pair<Boolean, Integer> checkCovered(View view, int percent) {
        Rect target = new Rect();
        if (view == null || !view.getGlobalVisibleRect(target) || target.isEmpty()) {
            return new Pair<Boolean, Integer>(false, 0);
        }
        long area = (long) target.width() * target.height();
        int covered = 0;
        View child = view;
        while (child.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                View above = parent.getChildAt(i);
                Rect r = new Rect();
                if (above.getVisibility() == View.VISIBLE && above.getGlobalVisibleRect(r) && r.intersect(target)) {
                    covered = Math.max(covered, (int) ((long) r.width() * r.height() * 100 / area));
                }
            }
            child = parent;
        }
        return new Pair<Boolean, Integer>(covered >= percent, covered);
    }
    /** The alpha the user sees: the view's own times that of every ancestor. */
    public static float getAlpha(View view) {
        float alpha = view.getAlpha();
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            alpha *= ((View) p).getAlpha();
        }
        return alpha;
    }

    /** Whether the view and all its ancestors are visible and it is attached. */
    public static boolean isShown(View view) {
        return view != null && view.isShown();
    }
}
