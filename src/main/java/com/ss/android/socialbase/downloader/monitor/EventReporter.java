package com.ss.android.socialbase.downloader.monitor;

import org.json.JSONObject;

/** The host's event log that the downloader's monitor events go to. */
public interface EventReporter {
    void reportEvent(String event, JSONObject params, JSONObject metric, JSONObject extra);
}
