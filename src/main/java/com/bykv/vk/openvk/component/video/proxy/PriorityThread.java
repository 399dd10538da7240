/*
 * A worker thread that lowers its own priority to the Android background level before running its
 * task.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.os.Process;

import com.bytedance.sdk.component.thread.pool.NamedThread;
import com.common.decrypt_string;

class PriorityThread extends NamedThread {
    final PreloadThreadFactory factory;

    PriorityThread(PreloadThreadFactory factory, Runnable r) {
        super(r, decrypt_string.decrypt(new int[]{32885, 37, 7, 16, 25, 26, 20, 17, 16, 7, 81, 65, 81, 68}));
        this.factory = factory;
    }

    @Override
    public void run() {
        try {
            // Any failure here is printed and ignored, so the task still runs at its default
            // priority.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Runs the Runnable given to the constructor on this thread.
        super.run();
    }
}
