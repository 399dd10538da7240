package com.ss.android.download.api.config;

import java.util.Map;

/**
 * The host's network client, as set by the host: the library's own requests (compliance checks
 * and reports, market deep links) go through it.
 */
public interface DownloadButtonConfig {
    void request(String method, String url, Map<String, Object> params, NetworkCallback callback);

    void post(String url, byte[] data, String contentType, int flags, NetworkCallback callback);
}
