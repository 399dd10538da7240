package com.qq.e.comm.constants;

/**
 * Component names a host that renamed the SDK's activities and service declares; null means the
 * SDK's own names.
 */
public class CustomPkgConstants {
    public static String getADActivityName() {
        return null;
    }

    public static String getPortraitADActivityName() {
        return null;
    }

    public static String getLandscapeADActivityName() {
        return null;
    }

    public static String getDownLoadServiceName() {
        return null;
    }

    /**
     * Key the built-in plugin asset is xor-ed with; null when it is stored plain.
     */
    public static String getAssetPluginXorKey() {
        return null;
    }
}
