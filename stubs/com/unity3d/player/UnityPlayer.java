package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view (the engine is a host, not rebuilt):
 * one plain colour stands for the game screen, and messages to the game's scripts
 * are printed to the log.
 */
public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";
    public static Activity currentActivity;
    /** The context the player was made with (the engine's own field, seen by its helpers). */
    Context mContext;
    /** The soft keyboard input the game has open, if any. */
    SoftInputView mSoftInput;

    public UnityPlayer(Context context) {
        super(context);
        mContext = context;
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        setBackgroundColor(Color.rgb(32, 96, 160));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** Closes the soft keyboard input the game has open. */
    void dismissSoftInput() {
        if (mSoftInput != null) {
            mSoftInput.dismiss();
            mSoftInput = null;
        }
    }

    /** Where the engine would re-read the keyboard's configuration; the stand-in logs it. */
    void nativeReportKeyboardConfigChanged() {
        Log.i(TAG, "keyboard configuration changed");
    }

    /** What the game's C# scripts would receive: object, method and argument. */
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i(TAG, "UnitySendMessage(" + gameObject + ", " + method + ", " + arg + ")");
    }
}
