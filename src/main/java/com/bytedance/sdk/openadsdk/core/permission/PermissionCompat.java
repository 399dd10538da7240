/*
 * Wraps the runtime-permission calls so that callers need no API-level checks of their own.
 * Requests are sent only on API 23 and above, and a check that throws falls back to a default that
 * depends on the API level.
 */
package com.bytedance.sdk.openadsdk.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.common.decrypt_string;

public class PermissionCompat {

    /**
     * Below M nothing is sent, so no onRequestPermissionsResult callback follows.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * A null permission is rejected with IllegalArgumentException before any check is made.
     */
    public static int checkPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{52351, 15, 26, 13, 18, 22, 12, 12, 22, 16, 17, 95, 22, 12, 95, 17, 10, 19, 19}));
        }
        try {
            // Checks against this process's own pid and uid rather than a package name.
            return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Reached only when the check throws: the default is denied on M and above, where
        // permissions are granted at runtime, and granted below M, where they are granted at
        // install.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
    }
}
