package com.efs.sdk.base.core.util.concurrent;

import android.os.HandlerThread;

/** The thread that log sending is handled on. */
public final class ThreadPoolHolder {
    public static final HandlerThread handlerThread = new HandlerThread("efs-send");

    static {
        handlerThread.start();
    }

    private ThreadPoolHolder() {
    }
}
