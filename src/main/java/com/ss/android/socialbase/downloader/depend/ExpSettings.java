package com.ss.android.socialbase.downloader.depend;

import org.json.JSONObject;

/** The host's experiment settings for the downloader. */
public interface ExpSettings {
    JSONObject getSettings();
}
