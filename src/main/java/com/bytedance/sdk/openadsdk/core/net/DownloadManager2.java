package com.bytedance.sdk.openadsdk.core.net;

import com.bytedance.sdk.component.http.client.HttpClient;

import java.util.concurrent.TimeUnit;

/**
 * Holds the SDK's network client, made on first use with the SDK's timeouts.
 */
public final class DownloadManager2 {
    private static final DownloadManager2 INSTANCE = new DownloadManager2();

    private volatile NetClient netClient;

    private DownloadManager2() {
    }

    public static DownloadManager2 getInstance() {
        return INSTANCE;
    }

    public NetClient getNetClient() {
        if (netClient == null) {
            synchronized (this) {
                if (netClient == null) {
                    HttpClient client = new HttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .build();
                    netClient = new NetClient(client);
                }
            }
        }
        return netClient;
    }
}
