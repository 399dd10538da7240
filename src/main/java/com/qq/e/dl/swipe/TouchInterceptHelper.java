package com.qq.e.dl.swipe;

import android.view.View;
import android.view.ViewParent;

/**
 * Lets a swipe handler tell the view's parents whether they may take the gesture over.
 */
class TouchInterceptHelper {
    static void requestDisallowIntercept(View view, boolean disallow) {
        ViewParent parent = view == null ? null : view.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
