package com.ss.android.socialbase.downloader.monitor;

import org.json.JSONObject;

/** The host's listener of monitor events and statuses; onEvent hands events to monitorEvent. */
public interface MonitorEventListener extends DownloadEventListener {
    void monitorEvent(int id, String key, JSONObject data);

    void monitorStatus(int id, String key, JSONObject data);

    @Override
    default void onEvent(int id, String key, JSONObject data) {
        monitorEvent(id, key, data);
    }
}
