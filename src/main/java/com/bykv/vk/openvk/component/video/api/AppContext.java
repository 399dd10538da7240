package com.bykv.vk.openvk.component.video.api;

import android.content.Context;

import com.bykv.vk.openvk.component.video.config.VideoConfig;
import com.bytedance.sdk.component.http.client.HttpClient;
import com.bytedance.sdk.component.http.OkClient;

/**
 * What the host hands the video component: the application context, the playback mode (2 asks
 * for the primary source where the system can play it) and the HTTP client the downloads use.
 */
public class AppContext {
    private static volatile Context context;
    private static volatile int mode;
    private static volatile OkClient httpClient;
    private static volatile ClientSource clientSource;

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }

    /** Where the host's preset HTTP clients come from; null when the host sets none. */
    public static ClientSource get() {
        return clientSource;
    }

    public static int getMode() {
        return mode;
    }

    /** The shared client, made on first use with the configured timeouts (in seconds). */
    public static OkClient getHttpClient() {
        if (httpClient == null) {
            synchronized (AppContext.class) {
                if (httpClient == null) {
                    httpClient = new OkClient(VideoConfig.getConnectTimeout(), VideoConfig.getReadTimeout(),
                            VideoConfig.getWriteTimeout());
                }
            }
        }
        return httpClient;
    }

    /** Makes HTTP client builders with the host's settings. */
    public interface ClientSource {
        HttpClient.Builder newClientBuilder();
    }
}
