package com.vivo.mobilead.bridge;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * What the ad SDK offers the plugin loader: event reports, the plugin update query and the plugin
 * file download.
 */
public interface PluginInterface {

    /** Reports one named event with its parameters. */
    void reportPlugin(String event, HashMap<String, String> params);

    /** Reports one event whose name is among its parameters. */
    void reportPlugin(Map<String, String> params);

    /**
     * Asks the server for the newest plugin of the given source and type; the listener gets the
     * plugin description as JSON text, or the failure.
     */
    void queryNetWorkUpdate(int source, int type, OnPluginUpdateListener listener);

    /**
     * Downloads the plugin at url into path, resuming a partial file, and returns the target file.
     */
    File downloadPlugin(Context context, String url, String path, String md5, PluginDownloadListener listener);

    interface OnPluginUpdateListener {

        void onSuccess(String response);

        void onFailure(String msg, int code);
    }
}
