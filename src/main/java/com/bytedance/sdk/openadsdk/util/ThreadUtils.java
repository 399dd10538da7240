/*
 * Helpers that decide whether a task runs on the calling thread or on the main thread, the second
 * possibly chosen through a settings flag.
 */
package com.bytedance.sdk.openadsdk.util;

import android.os.Looper;

import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.component.utils.MainHandler;
import com.common.decrypt_string;

public class ThreadUtils {

    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper(), so it never counts as the main
        // thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            // Posting runs the task later, so the caller returns before it executes.
            MainHandler.getHandler().post(runnable);
        }
    }

    public static void runOnMainThreadIfAllowed(Runnable runnable) {
        // The flag is read from settings and logged on every call.
        boolean isAllowed = AppContext.getSettings().isCallerThreadAllowed();
        final String qualifier = decrypt_string.decrypt(new int[]{58338,129,144,135,131,150,135,194,131,134,194,171,173,194,223,194});
        Logger.logTagged(decrypt_string.decrypt(new int[]{26931,71,91,65,86,82,87,30,67,75,65}), qualifier + isAllowed);
        if (!isAllowed) {
            //不允许在当前线程执行时切换到主线程
            runOnMainThread(runnable);
        } else {
            // Runs synchronously on whatever thread made the call.
            runnable.run();
        }
    }

}
