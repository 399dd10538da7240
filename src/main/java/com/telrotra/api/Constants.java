/*
 * Static constants for an event-tracking SDK: server hosts, SharedPreferences keys, upload and
 * session timing, property limits, database identity, library identity, certificate pin strings
 * and tracking-option keys. The preference keys and the database name are built from PACKAGE_NAME,
 * so they share its prefix. SUCCESS_NETWORK_RESPONSE is the only member computed at run time, from
 * three decrypt calls when the class initializes.
 */
package com.telrotra.api;

import com.common.decrypt_string;

/**
 * This class contains all the constant variables being used by the SDK
 */
public class Constants {

    /**
     * The preference keys and DATABASE_NAME derive from this, so changing it changes every stored
     * key name and the database name.
     */
    public final static String PACKAGE_NAME = "com.telrotra.api";

    // Server URL's
    public final static String EVENT_LOG_EU_URL = "";
    public final static String EVENT_LOG_URL = "";
    public final static String DYNAMIC_CONFIG_EU_URL = "";
    public final static String DYNAMIC_CONFIG_URL = "";
    /**
     * These are bare host names, with no scheme or path.
     */
    public final static String EVENTS_LINK_EU = "events.telrotra.link";
    public final static String EVENTS_LINK_US = "events-us.telrotra.link";

    // Shared Prefs Keys
    public final static String PREFKEY_LAST_EVENT_ID = PACKAGE_NAME + ".lastEventId";
    public final static String PREFKEY_LAST_EVENT_TIME = PACKAGE_NAME + ".lastEventTime";
    public final static String PREFKEY_PREVIOUS_SESSION_ID = PACKAGE_NAME + ".previousSessionId";
    public final static String PREFKEY_DEVICE_ID = PACKAGE_NAME + ".deviceId";
    public final static String PREFKEY_OPT_OUT = PACKAGE_NAME + ".optOut";

    // Event Tracking
    public final static int EVENT_UPLOAD_MAX_BATCH_SIZE = 100;
    public final static int EVENT_MAX_COUNT = 1000;
    public final static int EVENT_UPLOAD_THRESHOLD = 60;
    public final static long EVENT_UPLOAD_PERIOD_MILLIS = 30000; // 30s

    // HTTP Request Tracking
    public final static String[] SUCCESS_NETWORK_RESPONSE = { decrypt_string.decrypt(new int[] { 20511, 112, 116 }), decrypt_string.decrypt(new int[] { 18017, 83, 81, 81 }), decrypt_string.decrypt(new int[] { 35558, 149, 147, 133, 133, 131, 149, 149 }) };

    // Session Tracking
    public final static long MIN_TIME_BETWEEN_SESSIONS_MILLIS = 3 * 60 * 1000; // 3 min
    public final static long SESSION_TIMEOUT_MILLIS = 30 * 60 * 1000; // 30 min

    // User Properties Tracking
    public final static int MAX_STRING_LENGTH = 1024;
    public final static int MAX_PROPERTY_KEYS = 1000;
    /**
     * The database file has the same name as the package prefix, "com.telrotra.api".
     */
    public final static String DATABASE_NAME = PACKAGE_NAME;
    public final static int DATABASE_VERSION = 4;

    // Default instance name
    public final static String DEFAULT_INSTANCE = "$default_instance";

    // Library details
    public final static String LIBRARY = "telrotra-android";
    public final static String LIBRARY_UNKNOWN = "unknown-library";
    public final static String VERSION = "1.9.2";
    public final static String VERSION_UNKNOWN = "unknown-version";
    public final static int API_VERSION = 2;

    public final static String PLATFORM = "Android";

    // Shared Prefs prefix
    public final static String SHARED_PREFERENCES_NAME_PREFIX = "com.telrotra.api";

    // SSL Pinning hashes
    public final static String SHA_ROOT_1 = "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=";
    public final static String SHA_ROOT_2 = "sha256/f0KW/FtqTjs108NpYj42SrGvOB2PpxIVM8nWxjPqJGE=";
    public final static String SHA_ROOT_3 = "sha256/NqvDJlas/GRcYbcWE8S/IceH9cq77kg0jVhZeAPXq8k=";
    public final static String SHA_ROOT_4 = "sha256/9+ze1cZgR9KO1kZrVDxA4HQ6voHRCSVNz4RdTCx4U8U=";

    // Install source name.
    public final static String INSTALL_SOURCE_NAME = "install_source_name";

    public final static String BI_INSTALL = "bi_install";

    public final static String APPSFLYER_ID = "appsflyer_device_id";

    // Campaign plan tracking keys
    public static final String FLY_PLAN_SOURCE = "source";
    public static final String FLY_PLAN_BRANCH = "branch";
    public static final String FLY_PLAN_VERSION = "version";

    //fly points
    public static final String POINT_US = "US1";
    public static final String POINT_EU = "EU1";

    // Tracking option keys
    public static final String FLY_TRACKING_OPTION_PLATFORM = "platform";
    public static final String FLY_TRACKING_OPTION_ADID = "adid";
    public static final String FLY_TRACKING_OPTION_OS_VERSION = "os_version";
    public static final String FLY_TRACKING_OPTION_OS_NAME = "os_name";
    public static final String FLY_TRACKING_OPTION_API_LEVEL = "api_level";
    public static final String FLY_TRACKING_OPTION_DEVICE_MODEL = "device_model";
    public static final String FLY_TRACKING_OPTION_IP_ADDRESS = "ip_address";
    public static final String FLY_TRACKING_OPTION_DEVICE_MANUFACTURER = "device_manufacturer";
    public static final String FLY_TRACKING_OPTION_DEVICE_BRAND = "device_brand";
    public static final String FLY_TRACKING_OPTION_APP_SET_ID = "app_set_id";
    public static final String FLY_TRACKING_OPTION_LANGUAGE = "language";
    public static final String FLY_TRACKING_OPTION_COUNTRY = "country";
    public static final String FLY_TRACKING_OPTION_VERSION_NAME = "version_name";
    public static final String FLY_TRACKING_OPTION_DMA = "dma";

    public static final String FLY_TRACKING_OPTION_CARRIER = "carrier";

    public static final String FLY_TRACKING_OPTION_LAT_LNG = "lat_lng";

    public static final String FLY_TRACKING_OPTION_REGION = "region";

    public static final String FLY_TRACKING_OPTION_CITY = "city";


}
