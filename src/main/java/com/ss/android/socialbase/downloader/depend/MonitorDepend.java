package com.ss.android.socialbase.downloader.depend;

import org.json.JSONObject;

/** Receives the monitor logs of a download under its event name. */
public interface MonitorDepend {
    String getEventName();

    void sendMonitorLog(JSONObject log);
}
