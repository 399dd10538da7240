package com.ss.android.downloadlib.utils;

import com.ss.android.download.api.config.DownloadPermissionListener;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.util.PermissionResultHandler;

/**
 * Runtime permissions of the download library: the check goes to the host's handler config, a
 * request runs in the delegate activity and its answer comes back to the caller's callback.
 */
public class PermissionUtils {

    public interface PermissionCallback extends DownloadPermissionListener {
    }

    public static boolean hasPermission(String permission) {
        return DownloadConfigHolder.getDownloadHandlerConfig().isAllowed(DownloadConfigHolder.getContext(), permission);
    }

    public static void requestPermissions(String[] permissions, PermissionCallback callback) {
        String key = String.valueOf(System.nanoTime());
        PermissionResultHandler.register(key, callback);
        TTDelegateActivity.startPermissionRequest(key, permissions);
    }
}
