/*
 * Extends a Thread so that, when the shared priorityEnabled flag is set, the thread lowers itself
 * to background priority before running its task. All constructors pass straight through to
 * Thread.
 */
package com.vivo.ic.dm.thread;

import android.os.Process;

import com.common.decrypt_string;
import com.vivo.ic.VLog;

public class BackgroundThread extends Thread {
    private static final String TAG = "BackgroundThread";

    /**
     * Also read by the BackgroundHandlerThread constructor. The flag is read when a thread starts
     * or is built, so a change only affects threads created or started later.
     */
    public static boolean priorityEnabled;

    public BackgroundThread() {
    }

    public BackgroundThread(Runnable r) {
        super(r);
    }

    public BackgroundThread(ThreadGroup group, Runnable r) {
        super(group, r);
    }

    public BackgroundThread(String name) {
        super(name);
    }

    public BackgroundThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public BackgroundThread(Runnable r, String name) {
        super(r, name);
    }

    public BackgroundThread(ThreadGroup group, Runnable r, String name) {
        super(group, r, name);
    }

    public BackgroundThread(ThreadGroup group, Runnable r, String name, long stackSize) {
        super(group, r, name, stackSize);
    }

    @Override
    public void run() {
        if (priorityEnabled) {
            try {
                // Process.setThreadPriority acts on the calling thread, which is why this runs
                // inside run on the new thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                // A failure is only logged; the task still runs, at its unchanged priority.
                String msg = decrypt_string.decrypt(new int[]{31827, 32, 54, 39, 7, 59, 33, 54, 50, 55, 3, 33, 58, 60, 33,
                        58, 39, 42, 115, 21, 50, 58, 63, 115}) + e.getMessage();
                VLog.i(decrypt_string.decrypt(new int[]{6731, 9, 42, 40, 32, 44, 57, 36, 62, 37, 47, 31, 35, 57, 46, 42,
                        47}), msg);
            }
        }
        // Runs the Runnable given to the constructor, if any.
        super.run();
    }
}
