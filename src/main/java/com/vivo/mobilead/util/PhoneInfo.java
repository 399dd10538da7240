/*
 * Gives ad requests the app's version and package, the screen's size and density, and device facts
 * such as model, display build, language, time zone and processor count. One shared instance,
 * created on first use under double-checked locking, holds a context. Every getter asks the system
 * again on each call, so nothing is cached.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The app and device facts ad requests carry.
 */
public class PhoneInfo {

    /**
     * Volatile so that a thread seeing a non-null value outside the lock also sees a fully built
     * instance.
     */
    private static volatile PhoneInfo instance;

    private final Context context;

    private PhoneInfo(Context context) {
        // Keeps the application context where there is one, so the long-lived singleton does not
        // hold an activity; otherwise keeps the given context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first caller's context is used; the contexts of later calls are ignored.
     */
    public static PhoneInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (PhoneInfo.class) {
                if (instance == null) {
                    instance = new PhoneInfo(context);
                }
            }
        }
        return instance;
    }

    /**
     * Null when the package manager lookup throws, which the getters below turn into 0 or an empty
     * string.
     */
    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public long getAppVersionCode() {
        PackageInfo info = packageInfo();
        // From API 28 the long version code is read; older systems give the int field. Returns 0
        // when no package info is found.
        return info == null ? 0 : Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    public String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public String getAppPackage() {
        return context.getPackageName();
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public float getDensity() {
        return metrics().density;
    }

    public int getScreenDpi() {
        return metrics().densityDpi;
    }

    public String getModel() {
        return Build.MODEL;
    }

    /** The ROM's display build, empty when the system names none. */
    public String getEdition() {
        return Build.DISPLAY == null ? "" : Build.DISPLAY;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
