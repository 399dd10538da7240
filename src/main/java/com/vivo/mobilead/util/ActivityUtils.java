package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.dispatch.ActivityProvider;

/**
 * Checks that an activity (or the activity behind a context) can still show windows, and shows
 * through those checks.
 */
public class ActivityUtils {

    /** An activity that is neither finishing nor destroyed. */
    public static boolean isValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** True for a live activity context and for a context with no activity behind it. */
    public static boolean isAlive(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = ActivityProvider.getActivity(context);
        return activity == null || isValid(activity);
    }

    public static boolean isActivityAlive(Context context) {
        return isAlive(context);
    }

    public static boolean isContextFinishing(Context context) {
        return !isAlive(context);
    }

    /** Shows when the context is alive; what showing throws is logged. */
    public static void showSafely(ShowCallback callback, Context context) {
        if (callback == null || !isAlive(context)) {
            return;
        }
        try {
            callback.show();
        } catch (Exception e) {
            VADLog.w("ActivityUtils", "show failed", e);
        }
    }

    /** Shows on the main thread when the context is alive. */
    public static void executeShow(final ShowCallback callback, final Context context) {
        com.vivo.mobilead.util.thread.HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSafely(callback, context);
            }
        });
    }
}
