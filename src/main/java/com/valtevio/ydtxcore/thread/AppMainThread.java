/*
 * Gives a Handler bound to the main looper, and checks whether the calling thread is the main
 * thread.
 */
package com.valtevio.ydtxcore.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main looper.
 */
public class AppMainThread extends Handler {

    public AppMainThread() {
        super(Looper.getMainLooper());
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
