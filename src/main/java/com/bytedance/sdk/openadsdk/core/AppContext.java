package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;

/**
 * Holds the application context the SDK runs with: the last context set, as its application
 * context.
 */
public final class AppContext {
    private static volatile Context context;

    private AppContext() {
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized void setContext(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /**
     * The host's provider of ad info for the live plugin (the live bridge asks it for an ad's
     * info). Nothing in the tree registers one, so there is none.
     */
    public static AdProvider getAdProvider() {
        return null;
    }

    /**
     * The component a plugin registered under this id (VideoPlayback asks for 10003, the remote
     * video service's). Nothing in the tree registers components, so there is none.
     */
    public static Object getComponent(int id) {
        return null;
    }

    /**
     * Where the page's dispatch call hands an ad and its args (AdDispatchHandler). Nothing in the
     * tree receives them, so they go nowhere.
     */
    public static AdDispatcher getDispatcher() {
        return new AdDispatcher() {
            @Override
            public void dispatch(com.bytedance.sdk.openadsdk.core.config.AdData ad, org.json.JSONObject args) {
            }
        };
    }

    /** The server settings in force. */
    public static SdkSettings getSettings() {
        return SdkSettings.getInstance();
    }

    private static final AdRequestManager AD_MANAGER = new AdRequestManager();

    /** The ad request hub. */
    public static AdRequestManager getAdManager() {
        return AD_MANAGER;
    }
}
