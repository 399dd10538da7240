package com.ss.android.download.api.config;

import org.json.JSONObject;

/**
 * Receives the library's log records (type, level, fields).
 */
public interface LogListener {
    void log(String logType, int level, JSONObject logObject);
}
