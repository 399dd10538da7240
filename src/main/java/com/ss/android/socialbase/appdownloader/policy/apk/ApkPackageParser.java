package com.ss.android.socialbase.appdownloader.policy.apk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;

/**
 * Reads the package record of an APK file on disk.
 */
public class ApkPackageParser {

    /** The APK's package info with the given flags, or null when it is no readable package. */
    public static PackageInfo getPackageInfo(Context context, File apk, int flags) {
        if (context == null || apk == null || !apk.exists()) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getPath(), flags);
            if (info != null && info.applicationInfo != null) {
                ApplicationInfo app = info.applicationInfo;
                app.sourceDir = apk.getPath();
                app.publicSourceDir = apk.getPath();
            }
            return info;
        } catch (Throwable e) {
            return null;
        }
    }
}
