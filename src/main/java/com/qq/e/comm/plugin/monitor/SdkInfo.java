package com.qq.e.comm.plugin.monitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.core.PluginManager;

import java.io.File;

/**
 * What the crash module knows of the SDK it watches: the plugin manager's context and app id, the
 * SDK's version, whether the host is a debug build, when the module started and where its reports
 * go. The crash server's address is not in the tree, so there is none (uploads stop with code -1).
 */
public class SdkInfo {

    private static final long startTime = System.currentTimeMillis();

    public static long getStartTime() {
        return startTime;
    }

    public static String getServerUrl() {
        return null;
    }

    public static Context getContext() {
        return PluginManager.getInstance().getAppContext();
    }

    public static String getAppId() {
        return PluginManager.getInstance().getLoader().getAppId();
    }

    public static String getVersionName() {
        return SDKStatus.getSDKVersion();
    }

    public static int getVersionCode() {
        return SDKStatus.getPluginVersion();
    }

    public static boolean isDebug() {
        Context context = getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The crash reports' folder under the app's files, made when missing. */
    public static File getReportDir() {
        File dir = new File(getContext().getFilesDir(), "crash");
        dir.mkdirs();
        return dir;
    }
}
