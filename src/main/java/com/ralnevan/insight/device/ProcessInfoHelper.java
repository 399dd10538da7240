package com.ralnevan.insight.device;

import android.app.ActivityManager;

/** Fields of the system's memory info. */
final class ProcessInfoHelper {
    private ProcessInfoHelper() {
    }

    /** The memory the kernel can use, in bytes. */
    static long getTotalMem(ActivityManager.MemoryInfo info) {
        return info.totalMem;
    }
}
