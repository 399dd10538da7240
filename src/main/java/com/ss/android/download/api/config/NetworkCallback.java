package com.ss.android.download.api.config;

/**
 * Answer of a request made through the host's network client: the response body, or the failure.
 */
public interface NetworkCallback {
    void onResponse(String response);

    void onError(Throwable throwable);
}
