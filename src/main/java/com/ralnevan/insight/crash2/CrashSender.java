package com.ralnevan.insight.crash2;

/**
 * The crash SDK's HTTP layer and the names of its upload addresses.
 */
public final class CrashSender {
    /** Set once a hooking framework has been seen in this process. */
    public static volatile boolean hookFound;

    private CrashSender() {
    }

    public enum NetworkType {
        UNKNOWN,
        WIFI_NET,
        WEB_NET,
        NETTYPE_2G,
        NETTYPE_3G,
        NETTYPE_4G,
        NETTYPE_5G
    }
}
