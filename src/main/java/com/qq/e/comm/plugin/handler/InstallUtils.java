package com.qq.e.comm.plugin.handler;

import android.content.Context;
import android.content.Intent;

import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.ApkInstaller;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.n.ApkInstallUtils;

/**
 * Opens an installed app or the installer for a downloaded one.
 */
public final class InstallUtils {
    private InstallUtils() {
    }

    /**
     * The app's launcher intent, or null when the package is not installed or has no launcher.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /**
     * Opens the system installer for the task's downloaded file.
     */
    public static boolean startInstall(ApkDownloadTask task) {
        Context context = PluginManager.getInstance().getAppContext();
        return new ApkInstaller(context, task).launchInstaller(ApkInstallUtils.getApkFile(task));
    }

    /**
     * Whether the installed package is past offering to open (n.ApkInstallSelector). Nothing in the
     * tree marks a package so, so none is.
     */
    public static boolean isFileStale(String packageName) {
        return false;
    }

    /**
     * Readies an intent that opens an app or a page for starting from a non-activity context. The
     * package and url are what it opens (nothing in the tree adds more from them).
     */
    public static void addTipFlags(Intent intent, String packageName, String url, boolean directLaunch) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Opens the task's installed app.
     */
    public static boolean installNow(ApkDownloadTask task) {
        Context context = PluginManager.getInstance().getAppContext();
        Intent intent = getLaunchIntent(context, task.getDescription());
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
