package com.ss.android.socialbase.downloader.constants;

import org.json.JSONObject;

/** Shared constants and the few names the downloader fills in at start. */
public final class DownloadConstants {
    private DownloadConstants() {
    }

    /** MIME type of an Android package: the one {@code DownloadFileHandler} gives a handled download. */
    public static final String MIME_TYPE = com.common.decrypt_string.decrypt(new int[]{20057, 56, 41, 41, 53, 48, 58, 56, 45, 48, 54, 55, 118, 47, 55, 61, 119, 56, 55, 61, 43, 54, 48, 61, 119, 41, 56, 58, 50, 56, 62, 60, 116, 56, 43, 58, 49, 48, 47, 60});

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
