/*
 * Singleton ExceptionMonitor that sends errors, info messages and warnings to the configured log
 * listener. Each entry carries level 1, 2 or 3 and JSON params holding a message and a stack
 * trace. Every entry point returns early when a configuration switch is not 1. When asked to, and
 * when the app context is debuggable, it throws a MonitorException instead of logging. In that
 * case nothing reaches the listener.
 */
package com.ss.android.downloadlib.monitor;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.ss.android.download.api.monitor.ExceptionMonitor;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.appdownloader.install.RootDetector;

import org.json.JSONObject;

public class ExceptionReporter implements ExceptionMonitor {

    public static ExceptionReporter getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void onException(Throwable throwable, String s) {
        // Monitor callbacks always ask for the debuggable throw.
        reportError(true, throwable, s);
    }

    public void reportError(boolean throwIfDebuggable, Throwable throwable, String scene) {
        if (isDisabled()) {
            return;
        }

        if (throwable == null) {
            // A null throwable is replaced, so the stack trace below points to this method rather
            // than being empty.
            throwable = new Throwable();
        }

        if (throwIfDebuggable) {
            // On a debuggable build, throwIfNeeded throws and the method ends here, so nothing is
            // logged.
            throwIfNeeded(throwable);
        }

        JSONObject params = new JSONObject();
        // A non-empty scene wins over the throwable's message. When both are empty, the stored
        // message may be null.
        String msg = TextUtils.isEmpty(scene) ? throwable.getMessage() : scene;
        ToolUtils.putJsonSafely(params, decrypt_string.decrypt(new int[]{58131, 126, 96, 116}),msg);
        String errorLog = Log.getStackTraceString(throwable);
        ToolUtils.putJsonSafely(params, decrypt_string.decrypt(new int[]{56418, 17, 22, 3, 1, 9}), errorLog);
        DownloadConfigHolder.getLogListener().log(decrypt_string.decrypt(new int[]{59914, 121, 111, 120, 124, 99, 105, 111, 85, 126, 126, 110, 101, 125, 100, 102, 101, 107, 110, 111, 120}), 1, params);
    }

    public void logInfo(String msg){
        logInfo(true, msg);
    }

    public void logInfo(boolean throwIfDebuggable, String msg){
        if (isDisabled()) {
            return;
        }

        if (throwIfDebuggable) {
            throwIfNeeded(new RuntimeException(msg));
        }

        JSONObject params = new JSONObject();
        ToolUtils.putJsonSafely(params, decrypt_string.decrypt(new int[]{34011, 182, 168, 188}), msg);
        // No exception exists here, so a fresh Throwable captures the current call stack,
        // including the reporter's own frames.
        String stackInfo = getStackTrace(new Throwable());
        ToolUtils.putJsonSafely(params, decrypt_string.decrypt(new int[]{14084, 119, 112, 101, 103, 111}), stackInfo);
        DownloadConfigHolder.getLogListener().log(decrypt_string.decrypt(new int[]{54032, 99, 117, 98, 102, 121, 115, 117, 79, 100, 100, 116, 127, 103, 126, 124, 127, 113, 116, 117, 98}), 2, params);
    }

    public void logWarning(String msg){
        logWarning(true, msg);
    }

    public void logWarning(boolean throwIfDebuggable, String msg){
        if (isDisabled()) {
            return;
        }

        if (throwIfDebuggable) {
            throwIfNeeded(new RuntimeException(msg));
        }

        JSONObject params = new JSONObject();
        ToolUtils.putJsonSafely(params, decrypt_string.decrypt(new int[]{18527, 50, 44, 56}), msg);
        String stackInfo = getStackTrace(new Throwable());
        ToolUtils.putJsonSafely(params, decrypt_string.decrypt(new int[]{48914, 97, 102, 115, 113, 121}), stackInfo);
        DownloadConfigHolder.getLogListener().log(decrypt_string.decrypt(new int[]{37694, 77, 91, 76, 72, 87, 93, 91, 97, 74, 74, 90, 81, 73, 80, 82, 81, 95, 90, 91, 76}), 3, params);
    }

    private void throwIfNeeded(Throwable throwable) {
        // The check is repeated on every call, using the context held by DownloadConfigHolder.
        if (RootDetector.isDebuggable(DownloadConfigHolder.getContext())) {
            throw new MonitorException(throwable);
        }
    }

    public static String getStackTrace(Throwable t) {
        String info = null;
        try{
            // Any exception from formatting is swallowed, and callers then get null as the trace.
            info = Log.getStackTraceString(t);
        }catch (Exception ignored){
        }
        return info;
    }

    private boolean isDisabled() {
        // The default of 1 keeps reporting on when the key is missing. Any other configured value
        // turns it off.
        return DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{47692, 41, 34, 45, 46, 32, 41, 19, 33, 35, 34, 37, 56, 35, 62}), 1) != 1;
    }

    /**
     * The holder creates the singleton only when getInstance is first called.
     */
    private static class Holder {
        private static ExceptionReporter INSTANCE = new ExceptionReporter();
    }
}
