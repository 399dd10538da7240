package com.qq.ads.comm.plugin.util;

/**
 * Scheduling of network tasks.
 */
public class TaskUtil {
    /**
     * Order in which queued requests run: HIGH before NORMAL before DEFAULT.
     */
    public enum Priority {
        HIGH,
        NORMAL,
        DEFAULT
    }
}
