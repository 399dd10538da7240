/*
 * Each method forwards to the matching Debug.MemoryInfo getter and returns its value unchanged.
 * The info argument must be non-null, because it is dereferenced directly.
 */
package com.ralnevan.insight.device;

import android.os.Debug;

/** Totals of a process's memory info, in kilobytes. */
final class MemoryInfoHelper {
    private MemoryInfoHelper() {
    }

    static int getTotalPrivateClean(Debug.MemoryInfo info) {
        return info.getTotalPrivateClean();
    }

    static int getTotalSharedClean(Debug.MemoryInfo info) {
        return info.getTotalSharedClean();
    }

    static int getTotalSwappablePss(Debug.MemoryInfo info) {
        return info.getTotalSwappablePss();
    }
}
