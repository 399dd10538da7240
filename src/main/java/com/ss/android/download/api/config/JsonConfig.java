package com.ss.android.download.api.config;

import org.json.JSONObject;

/**
 * The host's JSON settings of the download library.
 */
public interface JsonConfig {
    JSONObject getConfig();
}
