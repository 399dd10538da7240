package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * Drops clicks that no user made: a click with no touch points that is not a declared automatic
 * click, and a click on a view that is not on screen.
 */
public class ClickChecker {

    public static boolean shouldIgnoreClick(AdClickInfo info, AdConfig config) {
        if (info == null) {
            return true;
        }
        boolean noTouch = info.downX == 0 && info.downY == 0 && info.upX == 0 && info.upY == 0;
        return noTouch && !info.autoClick;
    }

    public static boolean shouldIgnoreViewClick(View view, AdConfig config) {
        return view == null || !view.isShown();
    }
}
