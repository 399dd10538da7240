package com.ss.android.downloadlib.util;

import com.ss.android.socialbase.appdownloader.PackageUtils.AppPackageInfo;

/**
 * Where the installed copy of an app lives, for comparing it with the downloaded file.
 */
public class InstallHookUtils {

    /** The installed APK's path, or an empty path when the package is not installed. */
    public static String getApkSourceDir(String packageName) {
        AppPackageInfo info = com.ss.android.socialbase.appdownloader.PackageUtils.getAppInfo(packageName);
        return info != null && info.getSourceDir() != null ? info.getSourceDir() : "";
    }
}
