package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for SafeDK's touch detector (the SafeDK SDK is not part of this app): it notes which
 * SDK's view was touched, where, and when.
 */
public class DetectTouchUtils {
    private static final String TAG = "SafeDK";

    public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
        Log.d(TAG, sdkPackage + " touch " + event.getActionMasked() + " at " + event.getX() + "," + event.getY()
                + " on " + view.getClass().getName());
    }
}
