package com.bytedance.sdk.openadsdk.bridge;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Which runtime permissions the app asks for in its manifest, and which of them are granted.
 * Each group lists the permissions that stand for one kind of access.
 */
public class FileAndPermissionUtils {
    public static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    public static final String[] RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};
    public static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};
    public static final String[] MEDIA = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};

    /** True when the manifest requests at least one permission of the group. */
    public static boolean hasRequestedPermission(Context context, String[] group) {
        if (context == null || group == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return false;
            }
            for (String requested : info.requestedPermissions) {
                for (String permission : group) {
                    if (permission.equals(requested)) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
            // an unknown package asks for nothing
        }
        return false;
    }

    /** True when the permission is granted to the app now. */
    public static boolean hasPermission(Context context, String permission) {
        return context != null && permission != null
                && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reading media needs the per-type media permissions from Android 13 on, and the storage
     * permission before.
     */
    public static boolean hasMediaPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return hasPermission(context, Manifest.permission.READ_MEDIA_IMAGES)
                    || hasPermission(context, Manifest.permission.READ_MEDIA_VIDEO);
        }
        return hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
