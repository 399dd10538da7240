/*
 * Pulls per-category memory values, in kilobytes, out of a process memory snapshot; graphics and
 * code come from named stats that arrive as text.
 */
package com.bytedance.diagnostics.process;

import android.os.Debug;

/** Reads per-category values of the process memory info, in kilobytes. */
class DebugMemoryHelper {
    static int getGraphicsMemory(Debug.MemoryInfo memoryInfo) {
        return parse(memoryInfo.getMemoryStat("summary.graphics"));
    }

    static int getCodeMemory(Debug.MemoryInfo memoryInfo) {
        return parse(memoryInfo.getMemoryStat("summary.code"));
    }

    static int getTotalSwappablePss(Debug.MemoryInfo memoryInfo) {
        return memoryInfo.getTotalSwappablePss();
    }

    /**
     * Null or unparsable text such as "12a" gives 0 instead of throwing; surrounding spaces are
     * trimmed before parsing.
     */
    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
