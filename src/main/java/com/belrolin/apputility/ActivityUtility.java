package com.belrolin.apputility;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Starts the app utilities with the process, as a content provider of the manifest does: it
 * gives the application to AppUtility, ScreenUtility and SoundUtility and keeps the activity
 * that was last in the foreground. It serves no content.
 */
public class ActivityUtility extends ContentProvider {

    private static Activity lastForegroundActivity;

    /** The activity that was resumed last, until it is destroyed; null before any. */
    public static Activity GetLastForegroundActivity() {
        return lastForegroundActivity;
    }

    @Override
    public boolean onCreate() {
        Application application = (Application) getContext().getApplicationContext();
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
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
