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

    /**
     * The app label of an APK file, read through its package info with the source paths pointed at
     * the file; null without a package info or a label.
     */
    public static String getAppLabel(Context context, PackageInfo info, String apkPath) {
        if (context == null || info == null || info.applicationInfo == null) {
            return null;
        }
        ApplicationInfo app = info.applicationInfo;
        app.sourceDir = apkPath;
        app.publicSourceDir = apkPath;
        try {
            CharSequence label = app.loadLabel(context.getPackageManager());
            return label != null ? label.toString() : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
