/*
 * Resolves the host of a URL asynchronously and keeps recent results in a small LRU map shared by
 * all callers of the singleton. Each lookup runs on the prefetcher's looper. A fresh cache entry
 * answers at once; otherwise a timeout callback is armed on a second looper and the lookup goes to
 * the configured resolver and then the system resolver. A failed lookup falls back to the stale
 * entry, and success refreshes the map under its own lock.
 */
package com.ss.android.socialbase.downloader.network;

import android.net.Uri;
import android.os.Handler;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.messages.LruHashMap;
import com.ss.android.socialbase.downloader.network.prefetch.UrlPrefetcher;
import com.ss.android.socialbase.downloader.schedule.DelayedMessageHandler;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.net.InetAddress;
import java.util.List;

public class DnsCache {

    /**
     * The holder class creates the instance only on the first getInstance call, and class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final DnsCache INSTANCE = new DnsCache();
    }

    public static DnsCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class DnsEntry {
        List<InetAddress> addresses;
        long timestamp;
    }

    /**
     * Both the read in doResolve and the write in cacheAddresses synchronize on this map, so every
     * access to it is under the same lock.
     */
    private final LruHashMap<String, DnsEntry> cache
            = new LruHashMap<>(4, 16, false);

    private final Handler networkHandler = new Handler(UrlPrefetcher.getLooper());
    private final Handler mainHandler = new Handler(DelayedMessageHandler.getLooper());

    private DnsCache() {
    }

    public interface DnsCallback {
        void onResolved(String url, List<InetAddress> addresses);
    }

    /**
     * Returns immediately. The work and the callback run later on the network handler's thread, or
     * on the main handler's thread if the timeout fires.
     */
    public void resolveAsync(final String url, final DnsCallback callback, final long timeout) {
        networkHandler.post(new Runnable() {
            @Override
            public void run() {
                doResolve(url, callback, timeout);
            }
        });
    }

    private void doResolve(
            final String url,
            final DnsCallback callback,
            final long timeout
    ) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();

            // get from cache
            DnsEntry cached;
            synchronized (cache) {
                cached = cache.get(host);
            }

            if (cached != null) {
                DownloadSettings settings = DownloadSettings.getDefault();
                // The TTL setting is in minutes and defaults to 10, so with the default an entry
                // is fresh for 10 * 60 * 1000 = 600000 ms after it was stored.
                int ttl = settings.getIntWithDefault(decrypt_string.decrypt(new int[]{33845,
                        81, 91, 70, 106, 80, 77, 69, 92, 71, 80, 106, 88, 92, 91}), 10);
                if (System.currentTimeMillis() - cached.timestamp < ttl * 60 * 1000) {
                    if (callback != null) {
                        callback.onResolved(url, cached.addresses);
                    }
                    return;
                }
            }

            final DnsEntry finalCached = cached;

            // If resolution takes longer than timeout milliseconds, this reports the stale cached
            // addresses, or null when there was no entry.
            final Runnable timeoutCallback = new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResolved(url, finalCached == null ? null : finalCached.addresses);
                    }
                }
            };

            mainHandler.postDelayed(timeoutCallback, timeout);

            List<InetAddress> addresses = null;

            DownloadSettings settings = DownloadSettings.getDefault();
            // The injected resolver is tried only when this setting equals 1, which is the
            // default. An exception from it is printed and treated as no result.
            if (settings.getIntWithDefault(decrypt_string.decrypt(new int[]{20432, 165, 163, 181, 143, 184, 191, 163, 164, 143, 180, 190, 163}), 1) == 1) {
                IDownloadDns downloadDns = DownloadFacade.getDownloadDns();
                if (downloadDns != null) {
                    try {
                        addresses = downloadDns.lookup(host);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }

            // The system resolver is the fallback whenever the first attempt gave null or an empty
            // list.
            if (addresses == null || addresses.isEmpty()) {
                IDownloadDns systemDns = DownloadFacade.getSystemDns();
                try {
                    addresses = systemDns.lookup(host);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }

            if (addresses != null && !addresses.isEmpty()) {
                cacheAddresses(host, addresses);
            } else {
                // A failed lookup reuses the expired entry's addresses rather than reporting
                // nothing, and it leaves the entry's timestamp unchanged.
                if (cached != null) {
                    addresses = cached.addresses;
                }
            }

            // The pending timeout is cancelled before the normal report.
            mainHandler.removeCallbacks(timeoutCallback);

            if (callback != null) {
                callback.onResolved(url, addresses);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * An existing entry is updated in place and its timestamp reset, so a refresh counts as a new
     * use of the same key in the LRU map.
     */
    private void cacheAddresses(String host, List<InetAddress> addresses) {
        synchronized (cache) {
            DnsEntry entry = cache.get(host);
            if (entry == null) {
                entry = new DnsEntry();
                cache.put(host, entry);
            }
            entry.addresses = addresses;
            entry.timestamp = System.currentTimeMillis();
        }
    }
}
