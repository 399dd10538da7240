/*
 * Keeps one background HandlerThread and a Handler on its looper for posting work, recreating both
 * when the thread has died. It also exposes a timeout that falls back to 3000 ms when it is not
 * positive.
 */
package com.bytedance.sdk.component.cache.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.common.decrypt_string;

public class BackgroundThread {

    private static volatile HandlerThread thread;
    private static volatile Handler handler;

    private static int timeoutMs = 3000;

    static {
        // Started at class load, while handler stays null until the first getHandler call creates
        // it.
        thread = new HandlerThread(decrypt_string.decrypt(new int[] {38725,38,54,47,26,36,33,26,41,42,34}), 10);
        thread.start();
    }


    /**
     * Checks twice, once under the class lock, so that concurrent callers create at most one
     * replacement thread and handler; the volatile fields make the new values visible to the
     * unlocked checks.
     */
    public static Handler getHandler() {
        // 线程不存在或已退出时重新创建
        if (thread == null || !thread.isAlive()) {
            synchronized (BackgroundThread.class) {
                if (thread == null || !thread.isAlive()) {
                    thread = new HandlerThread(decrypt_string.decrypt(new int[] {24694,21,5,28,41,31,24,31,2,41,30,23,24,18,26,19}), -1);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        } else if (handler == null) {
            synchronized (BackgroundThread.class) {
                if (handler == null) {
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }


    public static int getTimeout() {
        if (timeoutMs <= 0) {
            timeoutMs = 3000;
        }
        return timeoutMs;
    }

}
