package com.ss.android.download.api.config;

import com.ss.android.download.api.model.DownloadEvent;

import java.io.File;

import org.json.JSONObject;

/**
 * The host's event delegate, as set by the host: it sends (or intercepts) the library's download
 * events and takes over downloaded files the library hands on.
 */
public interface AdDownloadConfig {
    void sendEvent(DownloadEvent event);

    void interceptEvent(DownloadEvent event);

    void handleDownloadedFile(String packageName, String filePath, File targetFile, JSONObject extra);
}
