/*
 * Checks and requests runtime permissions for the library. requestPermissions either answers the
 * listener at once or starts the platform request and keeps the listener in one pending slot. The
 * host must pass the activity's result to onRequestPermissionsResult, which matches the request
 * code, clears the slot and reports granted or the first denied permission.
 */
package com.ss.android.download.api.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ss.android.download.api.config.DownloadHandlerConfig;
import com.ss.android.download.api.config.DownloadPermissionListener;

/**
 * The library's permission requests when the host set no handler: the platform's runtime request,
 * with the listener answered when the result comes back (or at once when all are held).
 */
public class DefaultDownloadHandlerConfig implements DownloadHandlerConfig {
    private static final int REQUEST_CODE = 0x5d1;

    /**
     * Holds one listener at a time: a second request before the first result replaces it, and the
     * first listener then gets no answer.
     */
    private DownloadPermissionListener pending;

    @Override
    public boolean isAllowed(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestPermissions(Activity activity, String[] permissions, DownloadPermissionListener listener) {
        // Below Android M permissions are granted at install, so the listener hears granted
        // without a check; a null activity or array is answered the same way.
        if (activity == null || permissions == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (listener != null) {
                listener.onGranted();
            }
            return;
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                pending = listener;
                activity.requestPermissions(permissions, REQUEST_CODE);
                return;
            }
        }
        if (listener != null) {
            listener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        DownloadPermissionListener listener = pending;
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        // Cleared before the callback, so a listener that starts a new request keeps its own
        // pending slot.
        pending = null;
        if (grantResults == null || grantResults.length == 0) {
            listener.onDenied(permissions != null && permissions.length > 0 ? permissions[0] : null);
            return;
        }
        for (int i = 0; permissions != null && grantResults != null && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                listener.onDenied(permissions[i]);
                return;
            }
        }
        listener.onGranted();
    }
}
