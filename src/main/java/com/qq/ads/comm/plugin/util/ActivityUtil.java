/*
 * Finds the Activity behind a Context or View, checks whether an Activity is still usable, and
 * handles a few app-level actions. getActivityFromContext is the core. getActivityFromView calls
 * it on the root view's context, then on child views' contexts through findActivityInChildren.
 * getAliveActivity falls back to ActivityTracker's current Activity and reports which path it took
 * through StatReporter. bringAppToFront and isGlobalSettingEnabled read PluginManager's shared
 * context and config, so PluginManager must be set up before they run.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.util.GDTLogger;

import java.util.List;

public class ActivityUtil {
    /**
     * Searches children in index order and returns the first child whose context resolves to an
     * Activity. When it reaches a child ViewGroup whose own context does not resolve, it returns
     * whatever that subtree yields, so later siblings are not visited.
     */
    private static Activity findActivityInChildren(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return null;
        }
        int childCount = viewGroup.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childAt = viewGroup.getChildAt(index);
            if (childAt != null) {
                Activity activityFromContext = getActivityFromContext(childAt.getContext());
                if (activityFromContext != null) {
                    return activityFromContext;
                }
                if (childAt instanceof ViewGroup) {
                    return findActivityInChildren((ViewGroup) childAt);
                }
            }
        }
        return null;
    }

    /**
     * Walks the wrapper chain through getBaseContext until it reaches an Activity. Activity is
     * itself a ContextWrapper, so it is tested before unwrapping. A plain Context or null ends the
     * walk with null.
     */
    public static Activity getActivityFromContext(Context context) {
        if (!(context instanceof ContextWrapper)) {
            return null;
        }
        return context instanceof Activity ? (Activity) context : getActivityFromContext(((ContextWrapper) context).getBaseContext());
    }

    public static Activity getActivityFromView(View view) {
        if (view != null) {
            View rootView = view.getRootView();
            if (rootView == null) {
                return null;
            }
            Activity activityFromContext = getActivityFromContext(rootView.getContext());
            if (activityFromContext != null) {
                return activityFromContext;
            }
            if (!(rootView instanceof ViewGroup)) {
                return null;
            }
            return findActivityInChildren((ViewGroup) rootView);
        }
        return null;
    }

    /**
     * isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices are judged by
     * isFinishing alone; null counts as not alive.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? (activity.isFinishing() || activity.isDestroyed()) ? false : true : !activity.isFinishing());
    }

    // Moves the app's own task to the front, if enabled in the config.
    public static void bringAppToFront() {
        // The config value defaults to 1, so only an explicit 0 turns the feature off.
        if (PluginManager.getInstance().getConfig().getInt(decrypt_string.decrypt(new int[]{38662, 100, 103, 118, 118, 96}), 1) == 0) {
            return;
        }
        try {
            Context context = PluginManager.getInstance().getContext();
            // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is held; any
            // other result ends the call quietly. Before API 23 no runtime check is made.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(decrypt_string.decrypt(new int[]{62760, 73, 70, 76, 90, 71, 65, 76, 6, 88, 77, 90, 69, 65,
                    91, 91, 65, 71, 70, 6, 122, 109, 103, 122, 108, 109, 122, 119, 124, 105, 123, 99, 123})) != 0) {
                return;
            }
            ActivityManager activityManager = (ActivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{42584, 57, 59, 44, 49, 46, 49, 44, 33}));
            // Only the first 20 tasks are scanned. The first one whose top Activity belongs to
            // this package is moved with flag 1 (MOVE_TASK_WITH_HOME).
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(20);
            if (runningTasks == null) {
                return;
            }
            for (ActivityManager.RunningTaskInfo info : runningTasks) {
                if (context.getPackageName().equals(info.topActivity.getPackageName())) {
                    activityManager.moveTaskToFront(info.id, 1);
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure inside the block is logged and swallowed, so callers never see an
            // exception.
            Logger.logException(decrypt_string.decrypt(new int[]{8468, 123, 100, 113, 122, 52, 123, 100, 96, 52, 118, 102, 125, 122, 115,
                    52, 96, 123, 52, 114, 102, 123, 122, 96, 52, 114, 117, 125, 120, 113, 112}), e);
        }
    }

    // Reported states: 0 = alive, 1 = null, 2 = not alive.
    public static Activity getAliveActivity(Context context) {
        // Example: an application context resolves to null, so contextState becomes 1. If the
        // tracker's current Activity is finishing, fallbackState becomes 2 and that Activity is
        // still returned. Callers must check the result, since it may be null or not alive.
        Activity activity = getActivityFromContext(context);
        int contextState = 0;
        int fallbackState = 0;
        if (!isActivityAlive(activity)) {
            contextState = activity == null ? 1 : 2;
            activity = ActivityTracker.getInstance().getCurrentActivity();
            if (!isActivityAlive(activity)) {
                fallbackState = activity != null ? 2 : 1;
                GDTLogger.e(decrypt_string.decrypt(new int[]{47257, 119864, 122768, 80686, 125775, 125609, 216, 250,
                        237, 240, 239, 240, 237, 224, 83861, 124063, 128899, 124904, 126036, 124832, 115214, 124108,
                        115107, 83864, 78702, 124036, 78668, 83843, 168, 100504, 123655, 128786, 125839, 124646, 126163,
                        122223, 218, 246, 247, 237, 252, 225, 237, 128953, 125436, 216, 250, 237, 240, 239, 240, 237,
                        224, 83861, 124655, 128836, 78680, 128953, 125436, 118301, 216, 250, 237, 240, 239, 240, 237,
                        224, 128660, 77874, 77209, 119640, 83842, 171, 100504, 121673, 122224, 125572, 123218, 125839,
                        202, 221, 210}));
            }
        }
        // Both states are reported on every call, including 0 and 0 when the context's own
        // Activity was alive.
        StatReporter.reportEvent(9130071, null, Integer.valueOf(contextState), Integer.valueOf(fallbackState), null);
        return activity;
    }

    public static boolean isGlobalSettingEnabled() {
        Context context = PluginManager.getInstance().getContext();
        // Settings.Global was added in API 17, so the short-circuit keeps older devices from
        // touching it and makes them return false. A missing setting defaults to 0, and only a
        // stored 1 counts as enabled.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Settings.Global.getInt(context.getContentResolver(),
                decrypt_string.decrypt(new int[]{50559, 30, 19, 8, 30, 6, 12, 32, 25, 22, 17, 22, 12, 23, 32, 30, 28,
                        11, 22, 9, 22, 11, 22, 26, 12}), 0) == 1;
    }
}
