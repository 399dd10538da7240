package com.bytedance.sdk.component.adexpress.template.manager;

import android.content.Context;
import android.os.Handler;

import com.bytedance.sdk.component.http.client.HttpClient;
import com.bytedance.sdk.component.lb.network.FileDownloader;

/**
 * What the express render and its template resource cache get from the host: the HTTP client
 * downloads use, where status codes go, and the host itself (context, UI handler, render flags).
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

    /** The host of the express render: its context, the handler of its UI thread and its flags. */
    public interface Provider {
        Context getContext();

        Handler getHandler();

        boolean isEnabled();

        int getLayoutMode();

        boolean isNewRenderEnabled();
    }

    private static final AdCacheManager INSTANCE = new AdCacheManager();

    private volatile NetClient netClient = new NetClient(new HttpClient.Builder().build());
    private volatile StatusReporter statusReporter;
    private volatile Provider provider;

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public NetClient getNetClient() {
        return netClient;
    }

    public StatusReporter getStatusReporter() {
        return statusReporter;
    }

    public Provider getProvider() {
        return provider;
    }
}
