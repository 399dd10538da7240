package com.ss.android.socialbase.downloader.monitor;

import org.json.JSONObject;

/** Receives the downloader's monitor events (id of the download, event key, data). */
public interface DownloadEventListener {
    void onEvent(int id, String key, JSONObject data);
}
