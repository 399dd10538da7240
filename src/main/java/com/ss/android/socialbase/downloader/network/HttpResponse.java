package com.ss.android.socialbase.downloader.network;

import java.io.IOException;

/**
 * A response whose headers and status can be read. getResponseCode and getHeaderValue are the
 * names some callers use for getStatusCode and getHeader.
 */
public interface HttpResponse {
    String getHeader(String key);

    int getStatusCode() throws IOException;

    /** Stops the request; nothing to do for a response already read. */
    default void cancel() {
    }

    /** Frees the response; cancels the request unless overridden. */
    default void release() {
        cancel();
    }

    default int getResponseCode() throws IOException {
        return getStatusCode();
    }

    default String getHeaderValue(String key) {
        return getHeader(key);
    }
}
