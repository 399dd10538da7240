/*
 * Works out whether this app may install packages and reports it as a status code. Below Android O
 * the status is always 1. Otherwise a missing manifest entry gives 3, and a package manager that
 * accepts install requests gives 1, with 2 in every other case. The manifest check is cached in a
 * static field after its first lookup. isInstallAllowed accepts only status 1, and
 * isInstallPossible accepts 1 or 3.
 */
package com.qq.e.comm.plugin.apkmanager.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;

public class InstallPermission {
    /**
     * Null until the first hasInstallPermission call, then holds that answer for the life of the
     * process; nothing here resets it.
     */
    private static Boolean cachedPermission;

    public static final int getInstallStatus() {
        Context context = PluginManager.getInstance().getAppContext();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return 1;
        // The manifest check runs before the system query, so a missing entry yields 3 even when
        // canRequestPackageInstalls would also be false.
        if (!hasInstallPermission(context)) return 3;
        if (canRequestInstalls(context)) return 1;
        return 2;
    }

    private static boolean canRequestInstalls(Context ctx) {
        try {
            return ctx.getPackageManager().canRequestPackageInstalls();
        } catch (Exception e) {
            // A failing system query counts as not allowed, which makes the status 2.
            return false;
        }
    }

    public static boolean isInstallAllowed() {
        return getInstallStatus() == 1;
    }

    private static boolean hasInstallPermission(Context context) {
        if (cachedPermission != null) return cachedPermission;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] perms = pi != null ? pi.requestedPermissions : null;
            // An absent or empty permission list counts as having the permission, and that answer
            // is cached.
            if (perms == null || perms.length <= 0) {
                cachedPermission =  true;
                return true;
            }

            for (String p : perms) {
                if (decrypt_string.decrypt(new int[]{26861, 140, 131, 137, 159, 130, 132, 137, 195, 157, 136, 159, 128, 132, 158, 158, 132, 130, 131, 195, 191, 168, 188, 184, 168, 190, 185, 178, 164, 163, 190, 185, 172, 161, 161, 178, 189, 172, 174, 166, 172, 170, 168, 190}).equals(p)) {
                    cachedPermission = true;
                    return true;
                }
            }
            cachedPermission =  false;
        } catch (Exception e) {
            // A failed lookup also caches true, so errors can lead only to status 1 or 2, never 3.
            cachedPermission = true;
        }
        return cachedPermission;
    }

    public static boolean isInstallPossible() {
        int result = getInstallStatus();
        return result == 1 || result == 3;
    }
}
