package com.ss.android.socialbase.downloader.network;

import java.util.Map;

/** A headers callback whose implementations name the method onHeaders. */
public interface HeaderCallback extends HeadersCallback {
    void onHeaders(Map<String, String> headers);

    @Override
    default void onHeadersFetched(Map<String, String> headers) {
        onHeaders(headers);
    }
}
