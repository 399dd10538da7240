package com.qq.e.comm.plugin.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.qq.e.comm.managers.status.SDKStatus;

/**
 * The host app as the plugin was started for it: its media (app) id given at start, its context,
 * package, label and version, and the id of the plugin that runs. The call sites know the media id
 * under several names (app id, id, identifier, config, config path, current task id, device
 * info); all give the same value.
 */
public class HostAppInfo {
    private final String appId;
    private final Context context;
    private final String pluginId;

    public HostAppInfo(String appId, Context context, String pluginId) {
        this.appId = appId;
        this.context = context;
        this.pluginId = pluginId;
    }

    public Context getAppContext() {
        return context.getApplicationContext();
    }

    public String getAppId() {
        return appId;
    }

    public String getMediaId() {
        return appId;
    }

    public String getId() {
        return appId;
    }

    public String getIdentifier() {
        return appId;
    }

    public String getConfig() {
        return appId;
    }

    public String getConfigPath() {
        return appId;
    }

    public String getCurrentTaskId() {
        return appId;
    }

    public String getDeviceInfo() {
        return appId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getPluginName() {
        return pluginId;
    }

    /**
     * Version of the running plugin.
     */
    public String getVersion() {
        return String.valueOf(SDKStatus.getPluginVersion());
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    /**
     * The app's label, or its package name when it has none.
     */
    public String getName() {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? context.getPackageName() : label.toString();
    }

    public String getAppName() {
        return getName();
    }

    /**
     * The app's version name, or null when the package manager does not know it.
     */
    public String getVersionName() {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * The type and state the crash report's ad section carries. Which values they are is not given
     * in the tree, so both are unset (null).
     */
    public String getType() {
        return null;
    }

    public String getState() {
        return null;
    }
    /** The scene's ad source and position the poll report carries: not given in the tree (null). */
    public String getAdSource() {
        return null;
    }

    public String getAdPosition() {
        return null;
    }
}
