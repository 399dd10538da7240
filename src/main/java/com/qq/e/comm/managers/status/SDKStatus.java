package com.qq.e.comm.managers.status;

/**
 * Versions of the SDK: the public API's own version, the plugin built into the app, and the
 * plugin that is running (the built-in one until a newer plugin has been installed).
 */
public class SDKStatus {
    private static final String SDK_VERSION = "4.0.1500";
    private static final int BUILD_IN_PLUGIN_VERSION = 1500;
    private static volatile int pluginVersion = BUILD_IN_PLUGIN_VERSION;

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static int getBuildInPluginVersion() {
        return BUILD_IN_PLUGIN_VERSION;
    }

    public static int getPluginVersion() {
        return pluginVersion;
    }
}
