/*
 * Gathers details for an ANR report: a JSON snapshot of the main thread's stack, and formatted
 * error-state text for the current process.
 */
package com.bytedance.crashlog;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.bytedance.diagnostics.process.ProcessMemoryReporter;
import com.bytedance.diagnostics.process.StackFormatter;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AnrInfoCollector {

    public static JSONObject buildStackJson(boolean anr) throws JSONException {
        Thread mainThread = Looper.getMainLooper().getThread();
        // Captured at call time from the main looper's thread, whichever thread calls this method.
        StackTraceElement[] stackTrace = mainThread.getStackTrace();
        JSONObject result = new JSONObject();
        result.put(decrypt_string.decrypt(new int[]{21071, 59, 39, 61, 42, 46, 43, 16, 33, 58, 34, 45, 42, 61}), 1);
        String stack = StackFormatter.format(stackTrace);
        result.put(decrypt_string.decrypt(new int[]{28050, 255, 243, 251, 252, 193, 230, 243, 241, 249, 212, 224, 253,
                255, 198, 224, 243, 241, 247}), stack);
        return result;
    }

    static String getProcessErrorInfo(Context context, int timeout) {
        ActivityManager.ProcessErrorStateInfo error = ProcessMemoryReporter.waitForProcessError(context, timeout);
        // Returns null when no error state comes back within timeout or when it belongs to another
        // process, since only this process's own pid is formatted.
        if (error != null && android.os.Process.myPid() == error.pid) {
            return AnrInfoFormatter.formatErrorInfo(error);
        }
        return null;
    }
}
