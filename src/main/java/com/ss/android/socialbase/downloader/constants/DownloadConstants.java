package com.ss.android.socialbase.downloader.constants;

import org.json.JSONObject;

/** Shared constants and the few names the downloader fills in at start. */
public final class DownloadConstants {
    private DownloadConstants() {
    }

    /** MIME type of an Android package. */
    public static final String MIME_TYPE = "application/vnd.android.package-archive";

    /** The MIME type that the resume-on-network paths look for first. */
    public static final String DEFAULT_TYPE = MIME_TYPE;

    /**
     * Lower-case manufacturer name whose own permission page is opened. The name is not known
     * here, so this never matches a real manufacturer.
     */
    public static final String MANUFACTURER_KEYWORD = "\u0000";

    /** Speed limit: the bytes a second and the slice in which they are counted. */
    public static final long SPEED_LIMIT_BYTES_PER_SECOND = 100L * 1024L;
    public static final long SPEED_LIMIT_INTERVAL_MS = 100L;

    /** Settings used when the host gave none. */
    public static final JSONObject defaultSettings = new JSONObject();

    /** Name of the SDK, set once by DownloadFacade.initConstants, and its upper-case copy. */
    public static String sdkName;
    public static String sdkNameUpper;

    /** Product tag and name part of system properties; empty until set by the host. */
    public static String PRODUCT_TAG = "";
    public static String PRODUCT_NAME_PART = "";

    private static String logTag = "";

    public static void setLogTag(String tag) {
        logTag = tag == null ? "" : tag;
    }

    public static String getLogTag() {
        return logTag;
    }
}
