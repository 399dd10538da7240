// Stand-in for the log service SDK (com.log.api) the Pangle SDK finds at run time; it is not in
// this app. Only the members SdkLogger calls.
package com.log.api.core.service;

import android.content.Context;

import org.json.JSONObject;

public interface LogService {
    void flush();

    void setLogLevel(int level);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void verbose(String tag, String message);

    void debugWithThrowable(String tag, String message, Throwable ex);

    void error(String tag, String message);

    void infoWithThrowable(String tag, String message, Throwable ex);

    void debugThrowable(String tag, Throwable ex);

    void release();

    void sendEvent(Context context, JSONObject object);

    void sendEventWithParams(Context context, String tag, String data);

    void logMessage(String message);

    void clear();
}
