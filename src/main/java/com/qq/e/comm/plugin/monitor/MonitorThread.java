package com.qq.e.comm.plugin.monitor;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The crash module's own thread, on which a main-thread crash's upload runs while the crashing
 * thread waits for it.
 */
public class MonitorThread {

    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("gdt-monitor");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
