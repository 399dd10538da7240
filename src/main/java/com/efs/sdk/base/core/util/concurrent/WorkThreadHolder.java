package com.efs.sdk.base.core.util.concurrent;

import android.os.HandlerThread;

/** The thread that flow counts are kept on. */
public final class WorkThreadHolder {
    public static final HandlerThread workThread = new HandlerThread("efs-work");

    static {
        workThread.start();
    }

    private WorkThreadHolder() {
    }
}
