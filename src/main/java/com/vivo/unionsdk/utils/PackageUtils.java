package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

/**
 * Facts about installed packages.
 */
public class PackageUtils {

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The meta-data value of key in the installed package's application, as text; null if absent.
     */
    public static String getMetaDataFromApp(Context context, String packageName, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            Object value = metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Whether the package's meta-data key holds a number at least minVersion.
     */
    public static boolean supportVersion(Context context, String packageName, String key, int minVersion) {
        return Helpers.stringToInt(getMetaDataFromApp(context, packageName, key), -1) >= minVersion;
    }

    /**
     * Whether the app runs as a clone (a second user, e.g. the phone's app twin).
     */
    public static boolean isInCloneEnv(Context context) {
        return Process.myUid() / 100000 != 0;
    }
}
