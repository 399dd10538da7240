/*
 * Works out whether the host app can use storage under the platform's scoped-storage rules, and
 * reports the outcome to StatReporter. declaresStoragePermission scans the manifest's requested
 * permissions once and caches the answer for the life of the process. isStorageCompatible and
 * reportScopedStorage consult it only when both the device and the target SDK are at Android 11
 * (R) or higher. reportStorageCheck compares a runtime permission and legacy-storage check with
 * the value stored by an earlier run and reports whether it changed.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.stat.StatReporter;

public class StorageCompat {

    /**
     * null means not yet computed; it is set to false before the lookup, so a failed lookup stays
     * cached as false.
     */
    private static volatile Boolean hasStoragePermission = null;

    public static void reportScopedStorage(Context context) {
        if (context == null) {
            return;
        }
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        boolean scopedStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && targetSdkVersion >= Build.VERSION_CODES.R;
        if (!scopedStorage) {
            return;
        }
        boolean hasPermission = declaresStoragePermission(context);
        // Reports 1 when the permission is declared and -1 otherwise.
        StatReporter.reportValue(1130005, null, hasPermission ? 1 : -1);
    }

    /**
     * Returns true only below Android 11, when the permission is granted and storage is unscoped
     * (device below Q, target below Q, or target exactly Q with the legacy flag).
     */
    private static boolean isStoragePermissionRequired() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return false;
        }
        Context context = PluginManager.getInstance().getAppContext();
        boolean hasStorageAccess = context.checkCallingOrSelfPermission(decrypt_string.decrypt(new int[]{33723, 218, 213, 223, 201, 212, 210, 223, 149, 203, 222, 201, 214, 210, 200, 200, 210, 212, 213, 149, 236, 233, 242, 239, 254, 228, 254, 227, 239, 254, 233, 245, 250, 247, 228, 232, 239, 244, 233, 250, 252, 254})) == PackageManager.PERMISSION_GRANTED;
        if (!hasStorageAccess) {
            return false;
        }
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // Short-circuiting means isExternalStorageLegacy, which exists only from Q on, is reached
        // only when the device is at Q or higher.
        boolean unscopedStorage = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || targetSdkVersion < Build.VERSION_CODES.Q ||
                targetSdkVersion == Build.VERSION_CODES.Q && Environment.isExternalStorageLegacy();
        return unscopedStorage;
    }

    public static void reportStorageCheck() {
        int availability = 1;

        String key = decrypt_string.decrypt(new int[]{10308, 33, 55, 48, 43, 52});
        int firstCheckResult = PrefsHelper.getInt(key, 0);

        // availability becomes 1 when the check passes and -1 when it fails; the stored value is
        // rewritten only when it changes.
        availability = isStoragePermissionRequired() ? availability : availability * -1;
        if (firstCheckResult != availability) {
            PrefsHelper.putInt(key, availability);
        }

        // Example: a stored 1 with a current -1 gives stability -1, while a first run (stored 0)
        // always gives 1.
        int stability = firstCheckResult != 0 && firstCheckResult != availability ? -1 : 1;
        StatReporter.reportValues(9200002, null, availability, stability, null);
    }

    /**
     * 判断当前环境是否支持和适配分区存储
     */
    public static boolean isStorageCompatible(Context context) {
        // A null context, or a device or target below R, counts as compatible.
        if (context == null) {
            return true;
        }
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        boolean scopedStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && targetSdkVersion >= Build.VERSION_CODES.R;
        if (!scopedStorage) {
            return true;
        }
        return declaresStoragePermission(context);
    }

    /**
     * 是否声明过存储权限
     */
    public static boolean declaresStoragePermission(Context context) {
        if (context == null) {
            return false;
        }
        if (hasStoragePermission == null) {
            // Double-checked locking on the volatile field means the package lookup runs at most
            // once.
            synchronized (AdLoadUtil.class) {
                if (hasStoragePermission == null) {
                    hasStoragePermission = false;
                    String packageName = context.getPackageName();
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        // GET_PERMISSIONS fills requestedPermissions, which is null when the app
                        // requests no permissions.
                        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                        String[] permissions = packageInfo.requestedPermissions;
                        if (permissions != null) {
                            for (String permission : permissions) {
                                if (decrypt_string.decrypt(new int[]{32061, 92, 83, 89, 79, 82, 84, 89, 19, 77, 88, 79, 80, 84, 78, 78, 84, 82, 83, 19, 108, 104, 120, 111, 100, 98, 124, 113, 113, 98, 109, 124, 126, 118, 124, 122, 120, 110}).equals(permission)) {
                                    hasStoragePermission = true;
                                    break;
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {

                    }
                }
            }
        }
        return hasStoragePermission;
    }
}
