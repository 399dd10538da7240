package com.ss.android.download.api.config;

import android.app.Activity;
import android.content.Context;

/**
 * Runs runtime permission requests for the library and hands their results back.
 */
public interface DownloadHandlerConfig {
    boolean isAllowed(Context context, String permission);

    void requestPermissions(Activity activity, String[] permissions, DownloadPermissionListener listener);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
