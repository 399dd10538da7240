package com.bytedance.sdk.component.net;

import com.bytedance.sdk.component.lb.network.ConfigLogWriter;

/** Info lines of the request classes, written as the config log mode allows. */
public class ConfigLogger {
    public static void logInfo(String tag, String message) {
        ConfigLogWriter.log(tag, message);
    }
}
