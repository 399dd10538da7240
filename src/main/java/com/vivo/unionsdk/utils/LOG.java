package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The union SDK's log. Every line carries the prefix of the side that writes it (SDK or app);
 * debug lines print only while DEBUG is on (set from the app's debuggable flag by setLog).
 */
public class LOG {

    /** Which side a log line comes from. */
    public enum LopPrefix {
        SDK("UnionSDK"), SDKTOAPK("UnionSDK-Apk");

        final String prefix;

        LopPrefix(String prefix) {
            this.prefix = prefix;
        }
    }

    public static boolean DEBUG = false;
    public static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static LopPrefix prefix = LopPrefix.SDK;

    public static void init(LopPrefix lopPrefix) {
        prefix = lopPrefix;
    }

    /**
     * Debug lines follow the app's debuggable flag.
     */
    public static void setLog(Context context) {
        if (context != null) {
            DEBUG = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    private static String tag(String tag) {
        return prefix.prefix + "." + tag;
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (DEBUG) {
            Log.d(tag(tag), String.valueOf(msg), t);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(tag(tag), String.valueOf(msg), t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag(tag), String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag(tag), String.valueOf(msg), t);
    }

    /**
     * One line of the log file: time, level, tag and message, then the stack trace if any.
     */
    public static String formatLog(String level, String tag, String msg, Throwable t) {
        StringBuilder sb = new StringBuilder();
        synchronized (sDateFormat) {
            sb.append(sDateFormat.format(System.currentTimeMillis()));
        }
        sb.append(' ').append(level).append('/').append(tag(tag)).append(": ").append(msg).append('\n');
        if (t != null) {
            sb.append(Log.getStackTraceString(t)).append('\n');
        }
        return sb.toString();
    }
}
