package com.bytedance.diagnostics.process;

import android.app.ActivityManager;

/** Reads fields of the system memory info. */
class MemoryInfoHelper {
    /** The total memory the kernel can use, in bytes. */
    static long getMemoryUsage(ActivityManager.MemoryInfo memoryInfo) {
        return memoryInfo.totalMem;
    }
}
