package com.ss.android.socialbase.downloader.network;

import java.util.Map;

/** Receives the response headers of a prefetch (null when nothing was fetched). */
public interface HeadersCallback {
    void onHeadersFetched(Map<String, String> headers);
}
