package com.qq.ads.comm.plugin.util;

/**
 * Debug output of the load and request steps: a tag, a value (a message, a body, a failure) and
 * format arguments, written through {@link Logger}.
 */
public class DebugLog {
    public static void log(String tag, Object value, Object... args) {
        Logger.logTagged(tag, String.valueOf(value), args);
    }
}
