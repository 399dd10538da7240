package com.vivo.mobilead.model;

/**
 * The ad server's request addresses. The base address comes from the system property
 * vivo.ad.server, read at each request; without it there is no address and every request fails
 * the way the SDK handles failure.
 */
public class Urls {

    public static String baseUrl() {
        return System.getProperty("vivo.ad.server", "");
    }

    /** Ad list of one position. */
    public static String adListUrl() {
        return baseUrl() + "/adx/list";
    }

    /** The SDK's remote config. */
    public static String modelUrl() {
        return baseUrl() + "/adx/config";
    }

    /** Event reports (shows, clicks, bid results, feedback). */
    public static String reportUrl() {
        return baseUrl() + "/adx/report";
    }

    /** The newest plugin of a type. */
    public static String pluginUpdateUrl() {
        return baseUrl() + "/adx/plugin/update";
    }
}
