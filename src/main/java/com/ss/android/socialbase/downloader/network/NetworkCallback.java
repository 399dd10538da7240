package com.ss.android.socialbase.downloader.network;

import java.io.IOException;
import java.io.InputStream;

/**
 * An open HTTP download connection: status, headers and the body stream. As a response it
 * answers getHeader, getStatusCode and release through the connection's own methods.
 */
public interface NetworkCallback extends HttpResponse {
    InputStream getInputStream() throws IOException;

    int getResponseCode() throws IOException;

    String getResponseHeaderField(String name);

    void cancel();

    void end();

    /** Closes the connection. */
    default void disconnect() {
        cancel();
    }

    @Override
    default String getHeader(String key) {
        return getResponseHeaderField(key);
    }

    @Override
    default int getStatusCode() throws IOException {
        return getResponseCode();
    }

    @Override
    default void release() {
        end();
    }

    // Callbacks of connections that also report what they fetched (see BaseNetworkCallback).

    default void onResponse(org.json.JSONObject response, boolean fromCache) {
    }

    default String getFallbackUrl() {
        return null;
    }

    default String getCacheKey() {
        return null;
    }

    default void onProgress(long progress) {
    }

    default void onError(Throwable error) {
    }
}
