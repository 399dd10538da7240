/*
 * Hands out two shared Handlers, one on the main looper and one on a dedicated background
 * HandlerThread. Each is built in a holder class, so it is created lazily on first request, and
 * class initialization makes that creation thread-safe.
 */
package com.qq.e.dl.ui;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.common.decrypt_string;

public class HandlerProvider {

    private static class MainHolder {
        static final Handler handler = new Handler(Looper.getMainLooper());
    }

    private static class WorkerHolder {
        static final Handler handler;

        static {
            HandlerThread thread = new HandlerThread(decrypt_string.decrypt( new int[]{ 25960,44,36,60,0,26,13,9,12} ));
            // The thread must be started before getLooper, which returns null for a thread that is
            // not alive.
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public static Handler getMainHandler() {
        return MainHolder.handler;
    }

    public static Handler getWorkerHandler() {
        return WorkerHolder.handler;
    }
}
