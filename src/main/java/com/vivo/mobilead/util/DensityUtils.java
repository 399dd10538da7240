/*
 * Converts between dp and px using the display density, and reduces the configuration's
 * orientation to 1 or 2.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * dp and px conversions and the screen orientation.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest value when the input is not negative:
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /** 1 portrait, 2 landscape, as Configuration gives it. */
    public static int getOrientation(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        // Any value other than landscape, including undefined, counts as portrait.
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
