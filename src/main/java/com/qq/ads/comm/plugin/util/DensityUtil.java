/*
 * Every method reads the display metrics of the context it is given, looked up anew on each call.
 * The dp-to-px aliases all delegate to dp2px, and pxToDp delegates to px2dp; a null context fails
 * with NullPointerException.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/px conversion and screen size from the given context's display metrics. Conversions round
 * to the nearest pixel (or dp).
 */
public class DensityUtil {
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Example: 10 dp at density 2.75 gives 27.5, which Math.round turns into 28 px.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * metrics(context).density);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * Keeps the fraction, so 10 dp at density 2.75 stays 27.5.
     */
    public static float dpToPxFloat(Context context, float dp) {
        return dp * metrics(context).density;
    }

    /**
     * Example: 100 px at density 3 gives 33.33, which rounds to 33 dp.
     */
    public static int px2dp(Context context, float px) {
        return Math.round(px / metrics(context).density);
    }

    public static int pxToDp(Context context, float px) {
        return px2dp(context, px);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return metrics(context).density;
    }
}
