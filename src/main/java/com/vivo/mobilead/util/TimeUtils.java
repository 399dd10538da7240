package com.vivo.mobilead.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.UUID;

/**
 * Times, trace ids and on-screen geometry sent with requests and reports.
 */
public class TimeUtils {

    /** The current time in epoch milliseconds, as text. */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * The ad server's clock, 0 while no response has told it; nothing here learns it, so requests
     * go without it.
     */
    public static long getServerTime() {
        return 0L;
    }

    /** A new id that ties the reports of one ad request together. */
    public static String getTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** The view's x and y on screen. */
    public static int[] getLocation(View view) {
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        return location;
    }

    /** The view's width and height. */
    public static int[] getSize(View view) {
        if (view == null) {
            return new int[]{0, 0};
        }
        return new int[]{view.getWidth(), view.getHeight()};
    }
}
