package com.ss.android.downloadlib.util;

import com.ss.android.download.api.config.DownloadPermissionListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the listeners of the permission requests the delegate activity runs, each under the key
 * the request was started with, and hands the activity's answer to it once.
 */
public class PermissionResultHandler {
    private static final ConcurrentHashMap<String, DownloadPermissionListener> PENDING = new ConcurrentHashMap<>();

    public static void register(String key, DownloadPermissionListener listener) {
        PENDING.put(key, listener);
    }

    public static void onGranted(String key) {
        DownloadPermissionListener listener = PENDING.remove(key);
        if (listener != null) {
            listener.onGranted();
        }
    }

    public static void onDenied(String key, String permission) {
        DownloadPermissionListener listener = PENDING.remove(key);
        if (listener != null) {
            listener.onDenied(permission);
        }
    }
}
