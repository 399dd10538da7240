/*
 * Creates a handler thread whose default priority depends on the BackgroundThread.priorityEnabled
 * flag. If the flag is set, the thread runs at background priority; otherwise it runs at default
 * priority.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;
import android.os.Process;

import com.common.decrypt_string;
import com.vivo.ic.VLog;

public class BackgroundHandlerThread extends HandlerThread {

    private static final String TAG = "BackgroundHandlerThread";


    /**
     * Static because it is evaluated inside the super() call, before the instance exists. It logs
     * the flag and the name, and returns the flag unchanged.
     */
    private static boolean shouldBoostPriority(String name) {
        boolean enabled = BackgroundThread.priorityEnabled;
        String msg = decrypt_string.decrypt(new int[]{55635, 38, 32, 54, 17, 50, 48, 56, 52, 33, 60, 38, 61, 55, 3, 33,
                58, 60, 33, 58, 39, 42, 105}) + enabled
                + decrypt_string.decrypt(new int[]{14544, 252, 190, 177, 189, 181, 237}) + name;
        VLog.d(decrypt_string.decrypt(new int[]{56271, 141, 174, 172, 164, 168, 189, 160, 186, 161, 171, 135, 174, 161,
                171, 163, 170, 189, 155, 167, 189, 170, 174, 171}), msg);
        return enabled;
    }

    public BackgroundHandlerThread(String name) {
        super(name, shouldBoostPriority(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * An explicit priority bypasses the flag entirely.
     */
    public BackgroundHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
