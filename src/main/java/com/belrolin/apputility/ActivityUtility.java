package com.belrolin.apputility;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Starts the app utilities for the game's scripts: Initialize gives the application of Unity's
 * current activity to AppUtility, ScreenUtility and SoundUtility, and from then on keeps the
 * activity that was last in the foreground.
 */
public class ActivityUtility {

    private static Activity lastForegroundActivity;
    private static boolean initialized;

    /** Called once by the game's scripts, while Unity's activity is in the foreground. */
    public static void Initialize() {
        Activity current = UnityPlayer.currentActivity;
        if (initialized || current == null) {
            return;
        }
        initialized = true;
        lastForegroundActivity = current;
        Application application = current.getApplication();
        AppUtility.Initialize(application);
        ScreenUtility.Initialize(application);
        SoundUtility.Initialize(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                lastForegroundActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (lastForegroundActivity == activity) {
                    lastForegroundActivity = null;
                }
            }
        });
    }

    /** The activity that was resumed last, until it is destroyed; null before Initialize. */
    public static Activity GetLastForegroundActivity() {
        return lastForegroundActivity;
    }
}
