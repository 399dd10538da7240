package com.ss.android.socialbase.downloader.network.prefetch;

import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the last few prefetched header responses by url (least recently used goes first), so a
 * download that starts soon after can use them instead of a new request.
 */
public class PrefetchCache {
    private static final PrefetchCache INSTANCE = new PrefetchCache();

    private int capacity = 3;
    private final LinkedHashMap<String, PrefetchConnection> cache = new LinkedHashMap<>(4, 0.75f, true);

    public static PrefetchCache getInstance() {
        return INSTANCE;
    }

    public synchronized void setCapacity(int capacity) {
        this.capacity = capacity;
        trim();
    }

    public synchronized boolean hasCached(String url) {
        return url != null && cache.containsKey(url);
    }

    /**
     * The cached response for the url when it is still fresh and was fetched with the same
     * request headers; a stale one is dropped. Null otherwise.
     */
    public synchronized PrefetchConnection getCached(String url, List<HttpHeader> headers) {
        PrefetchConnection connection = cache.get(url);
        if (connection == null) {
            return null;
        }
        if (!connection.isExpired()) {
            cache.remove(url);
            connection.release();
            return null;
        }
        List<HttpHeader> used = connection.getTaskList();
        if (used != null && headers != null && !used.equals(headers)) {
            return null;
        }
        return connection;
    }

    public synchronized void cache(String url, PrefetchConnection connection) {
        if (url == null || connection == null) {
            return;
        }
        cache.put(url, connection);
        trim();
    }

    private void trim() {
        while (cache.size() > Math.max(capacity, 0)) {
            Map.Entry<String, PrefetchConnection> eldest = cache.entrySet().iterator().next();
            cache.remove(eldest.getKey());
            eldest.getValue().release();
        }
    }
}
