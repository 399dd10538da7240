/*
 * Builds ANR reports for the current process by polling the system's process error state, and
 * falls back to trace text cached by a file observer. `collectAnrState` returns at most one result
 * per 5000 ms of uptime and suppresses an error state identical to the last one. Otherwise it
 * builds a text block from the error fields, or returns a fixed decoded text when detailed ANR
 * reporting is off. When the state is absent, belongs to another process or its lookup throws, the
 * trace cached by `watchTraceFile`'s observer is handed out once and cleared. `isTraceCached`
 * tells which path produced the latest non-null result, `clearErrorState` resets duplicate
 * suppression, and `buildMainThreadStackJson` separately snapshots the main thread's stack.
 */
package com.ralnevan.insight.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.FileObserver;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralnevan.insight.CrashLogger;
import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.device.StackTraceUtils;
import com.ralnevan.insight.device.SystemMonitor;
import com.ralnevan.insight.runtime.ErrorReporter;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static and shared process-wide; `pendingTrace` is written from the `FileObserver`
 * callback and read in `collectAnrState`.
 */
public final class AnrStateMonitor {

    /**
     * 缓存文件监听得到的ANR trace
     */
    private static String pendingTrace;
    /**
     * Uptime in ms of the last call that returned a result; starting at -1 leaves the first check
     * open once uptime is at least 4999 ms.
     */
    private static long lastCheckTime = -1;
    /**
     * Set true when the cached trace is returned and false when a fresh error-state report is
     * built.
     */
    private static boolean cacheUsed;

    /**
     * Trace文件监听器
     */
    private static FileObserver traceObserver;

    /**
     * 上一次ANR状态
     */
    private static ActivityManager.ProcessErrorStateInfo lastErrorState;

    /**
     * 获取ANR信息
     *
     * @param context 上下文
     * @return ANR信息，无新信息时为null
     */
    static String collectAnrState(Context context) {
        // Decoded once per call and appended after every field value below.
        String separator = decrypt_string.decrypt(new int[]{46660, 78});
        // Example: a last result at 10000 and now 14000 gives 4000 < 5000, so null is returned
        // before anything is checked, and no error state or cached trace is consumed.
        if (SystemClock.uptimeMillis() - lastCheckTime < 5000) {
            // 控制频率
            return null;
        }
        try {
            // 获取当前进程的错误状态
            ActivityManager.ProcessErrorStateInfo errorStateInfo = SystemMonitor.getErrorProcessInfo(context);
            // Only an error state whose pid matches this process is reported; a null state or
            // another process's state falls through to the cached trace.
            if (errorStateInfo != null && Process.myPid() == errorStateInfo.pid) {
                // 检查是否与上一次ANR相同，若相同则避免大量重复问题
                if (lastErrorState != null &&
                        String.valueOf(lastErrorState.condition).equals(String.valueOf(errorStateInfo.condition)) &&
                        String.valueOf(lastErrorState.processName).equals(String.valueOf(errorStateInfo.processName)) &&
                        String.valueOf(lastErrorState.pid).equals(String.valueOf(errorStateInfo.pid)) &&
                        String.valueOf(lastErrorState.uid).equals(String.valueOf(errorStateInfo.uid)) &&
                        String.valueOf(lastErrorState.tag).equals(String.valueOf(errorStateInfo.tag)) &&
                        String.valueOf(lastErrorState.shortMsg).equals(String.valueOf(errorStateInfo.shortMsg)) &&
                        String.valueOf(lastErrorState.longMsg).equals(String.valueOf(errorStateInfo.longMsg))
                ) {
                    // An identical state returns null here without consuming the cached trace or
                    // restarting the throttle; `String.valueOf` makes null fields compare as equal
                    // instead of throwing.
                    return null;
                }
                // Once recorded, the same state is suppressed on later calls until
                // `clearErrorState` runs; any trace pending at this point is discarded.
                lastErrorState = errorStateInfo;
                pendingTrace = null;
                lastCheckTime = SystemClock.uptimeMillis();
                cacheUsed = false;
                // With detailed reporting off, no fields are included and only a fixed decoded
                // text is returned.
                if (!ApmContext.isDetailedAnrEnabled()) {
                    return decrypt_string.decrypt(new int[]{20826, 38, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119,
                            119, 119, 119, 122, 42, 40, 53, 57, 63, 41, 41, 31, 40, 40, 53, 40, 9, 46, 59, 46, 63, 19,
                            52, 60, 53, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 38, 80,
                            62, 51, 41, 59, 56, 54, 63, 122, 59, 52, 40, 122, 51, 52, 60, 53, 80, 120, 119, 119, 119,
                            119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119,
                            119, 119, 63, 52, 62, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119,
                            119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 119, 120});
                }
                // 拼接错误状态的各个字段
                StringBuilder builder = new StringBuilder(decrypt_string.decrypt(new int[]{5429, 73, 24, 24, 24, 24,
                        24, 24, 24, 24, 24, 24, 24, 24, 24, 21, 69, 71, 90, 86, 80, 70, 70, 112, 71, 71, 90, 71, 102,
                        65, 84, 65, 80, 124, 91, 83, 90, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 73,
                        63}));
                // Each field is written as a decoded prefix, the value and the separator, in the
                // order condition, process name, pid, uid, tag, short message, long message.
                builder.append(decrypt_string.decrypt(new int[]{63085, 14, 2, 3, 9, 4, 25, 4, 2, 3, 87, 77})
                        + errorStateInfo.condition + separator);
                builder.append(decrypt_string.decrypt(new int[]{41698, 146, 144, 141, 129, 135, 145, 145, 172, 131,
                        143, 135, 216, 194}) + errorStateInfo.processName + separator);
                builder.append(decrypt_string.decrypt(new int[]{7127, 167, 190, 179, 237, 247})
                        + errorStateInfo.pid + separator);
                builder.append(decrypt_string.decrypt(new int[]{1328, 69, 89, 84, 10, 16})
                        + errorStateInfo.uid + separator);
                builder.append(decrypt_string.decrypt(new int[]{21896, 252, 233, 239, 178, 168})
                        + errorStateInfo.tag + separator);
                builder.append(decrypt_string.decrypt(new int[]{30249, 90, 65, 70, 91, 93, 100, 90, 78, 9, 19, 9})
                        + errorStateInfo.shortMsg + separator);
                builder.append(decrypt_string.decrypt(new int[]{45724, 240, 243, 242, 251, 209, 239, 251, 188, 166,
                        188}) + errorStateInfo.longMsg + separator);
                // A decoded closing block ends the report.
                return builder.append(decrypt_string.decrypt(new int[]{61110, 155, 155, 155, 155, 155, 155, 155, 155,
                        155, 155, 155, 155, 155, 155, 155, 155, 155, 155, 155, 155, 155, 155, 155, 211, 216, 210, 155,
                        155, 155, 155, 155, 155, 155, 155, 155, 155, 155, 155, 155, 155, 155, 155, 155, 155, 155, 155,
                        155, 155, 155, 155, 155, 155, 155, 155})).toString();
            }
        } catch (Throwable ignored) {
            // 获取失败时使用文件监听缓存的trace
        }
        // Reading into a local keeps the null check and the returned value consistent even if the
        // observer replaces `pendingTrace` meanwhile; the trace is returned at most once and
        // restarts the throttle.
        String trace = pendingTrace;
        if (trace != null) {
            cacheUsed = true;
            pendingTrace = null;
            lastCheckTime = SystemClock.uptimeMillis();
            return trace;
        }
        return null;
    }

    /**
     * 获取主线程的栈信息json
     *
     * @return 栈信息json，失败时为null
     * @throws JSONException
     */
    public static JSONObject buildMainThreadStackJson() throws JSONException {
        //主线程堆栈信息
        StackTraceElement[] mainStackElement;
        try {
            // Snapshots the main looper's thread stack at the moment of the call, from whatever
            // thread calls this.
            mainStackElement = Looper.getMainLooper().getThread().getStackTrace();
            JSONObject stackJson = new JSONObject();
            // Holds the integer 1 under one decoded key and the formatted frames under another.
            stackJson.put(decrypt_string.decrypt(new int[]{6820, 208, 204, 214, 193, 197, 192, 251, 202, 209, 201, 198, 193,
                    214}), 1);
            stackJson.put(decrypt_string.decrypt(new int[]{35183, 2, 14, 6, 1, 60, 27, 14, 12, 4, 41, 29, 0, 2, 59, 29, 14,
                    12, 10}), StackTraceUtils.formatStackTrace(mainStackElement));
            return stackJson;
        } catch (Throwable e) {
            // Any failure is logged and reported, then null is returned, so callers must handle
            // null.
            CrashLogger.onError();
            ErrorReporter.report(e, decrypt_string.decrypt(new int[]{58835, 157, 131, 135, 155, 140, 144, 146, 135, 144, 155}));
        }
        return null;
    }

    /**
     * 监听trace目录，有文件写入时缓存trace
     *
     * @param traceDirPath  trace目录
     * @param traceProvider trace来源
     */
    public static void watchTraceFile(String traceDirPath, final AnrTraceHandler.TraceProvider traceProvider) {
        // Stops the previous observer so only the newest directory is watched.
        if (traceObserver != null) {
            traceObserver.stopWatching();
        }
        // Fires when a file is moved into the directory or finishes being written; the event path
        // is only checked for emptiness, and the text comes from `traceProvider`, not from that
        // file.
        traceObserver = new FileObserver(traceDirPath, FileObserver.MOVED_TO | FileObserver.CLOSE_WRITE) {
            @Override
            public void onEvent(int event, String path) {
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                try {
                    // Overwrites any trace not yet collected, so only the newest one waits for
                    // `collectAnrState`.
                    pendingTrace = traceProvider.getTrace();
                } catch (Throwable e) {
                    CrashLogger.onError();
                    ErrorReporter.report(e, decrypt_string.decrypt(new int[]{38640, 190, 160, 164, 184, 175, 179, 177, 164, 179, 184}));
                }
            }
        };
        // Events are delivered only after this call.
        traceObserver.startWatching();
    }

    /**
     * 上次返回的结果是否来自缓存的trace
     *
     * @return Trace是否被使用
     */
    public static boolean isTraceCached() {
        // Tracks only the latest non-null result; throttled or duplicate calls leave it unchanged.
        return cacheUsed;
    }

    /**
     * 清除上一次的ANR状态
     */
    public static void clearErrorState() {
        // After this, the next error state is reported even if identical to the previous one,
        // still subject to the 5000 ms throttle.
        lastErrorState = null;
    }

}
