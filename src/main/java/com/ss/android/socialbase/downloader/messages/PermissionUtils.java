package com.ss.android.socialbase.downloader.messages;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks on other apps' components.
 */
public class PermissionUtils {

    /** True when the package declares the named service on this device. */
    public static boolean hasService(Context context, String packageName, String serviceName) {
        if (context == null || packageName == null || serviceName == null) {
            return false;
        }
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(packageName, serviceName), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Throwable e) {
            return false;
        }
    }
}
