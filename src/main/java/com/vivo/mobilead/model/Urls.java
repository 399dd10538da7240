package com.vivo.mobilead.model;

/**
 * The ad server's request addresses. The base address comes from the system property
 * vivo.ad.server, read when this class loads; without it there is no address and every request
 * fails the way the SDK handles failure.
 */
public class Urls {

    public static final String BASE_URL = System.getProperty("vivo.ad.server", "");

    /** Ad list of one position. */
    public static final String AD_LIST_URL = BASE_URL + "/adx/list";

    /** The SDK's remote config. */
    public static final String MODEL_URL = BASE_URL + "/adx/config";

    /** Event reports (shows, clicks, bid results, feedback). */
    public static final String REPORT_URL = BASE_URL + "/adx/report";
}
