package com.bytedance.sdk.component.adexpress.template.manager;

import com.bytedance.sdk.component.http.client.HttpClient;
import com.bytedance.sdk.component.lb.network.FileDownloader;

/**
 * What the template resource cache gets from its host: the HTTP client its downloads use and
 * where it reports its status codes.
 */
public class AdCacheManager {

    /** Receives the cache's status codes. */
    public interface StatusReporter {
        void report(int status);
    }

    /** Makes the downloaders of the cache over one HTTP client. */
    public static class NetClient {
        private final HttpClient client;

        public NetClient(HttpClient client) {
            this.client = client;
        }

        public FileDownloader newFileDownloader() {
            return new FileDownloader(client);
        }
    }

    private static final AdCacheManager INSTANCE = new AdCacheManager();

    private volatile NetClient netClient = new NetClient(new HttpClient.Builder().build());
    private volatile StatusReporter statusReporter;

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public NetClient getNetClient() {
        return netClient;
    }

    public void setNetClient(NetClient client) {
        if (client != null) {
            netClient = client;
        }
    }

    public StatusReporter getStatusReporter() {
        return statusReporter;
    }

    public void setStatusReporter(StatusReporter reporter) {
        statusReporter = reporter;
    }
}
