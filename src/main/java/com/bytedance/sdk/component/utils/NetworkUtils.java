/*
 * Turns the platform's active-network info into the SDK's numeric network type, then derives names
 * and yes/no checks from that one number. Every query goes through activeNetwork and then
 * getNetworkType, so each call reads the current state afresh and nothing is cached. A missing
 * context, a missing service or a thrown error is reported as no network. The file also holds
 * small URL checks and an app-name lookup that do not use the network state.
 */
package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Network state as the SDK reports it. Types: 0 none, 1 mobile of unknown generation, 2 2G,
 * 3 3G, 4 Wi-Fi, 5 4G, 6 5G.
 */
public class NetworkUtils {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_WIFI = 4;
    public static final int TYPE_4G = 5;
    public static final int TYPE_5G = 6;

    /**
     * Returns null for no context, no connectivity service, or any exception, which is logged;
     * callers treat null as offline.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable e) {
            Logger.warn("NetworkUtils", e);
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only a fully connected network counts, so a connection that is still being set up
        // reports false.
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        int type = info.getType();
        // Ethernet is reported as Wi-Fi, so isWifi is also true on a wired link.
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return TYPE_WIFI;
        }
        // Any other connected transport, for example Bluetooth tethering, is reported as 1, the
        // same as mobile of unknown generation.
        if (type != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_MOBILE;
        }
        // The mobile subtype picks the generation. For example, NETWORK_TYPE_HSPA gives 3 and
        // NETWORK_TYPE_LTE gives 5. Unknown or unlisted subtypes fall to the default, which
        // returns 1.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return TYPE_3G;
            // IWLAN, which carries calls over Wi-Fi, is grouped with LTE as 4G.
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_5G;
            default:
                return TYPE_MOBILE;
        }
    }

    /** The report code of the current network; the same numbering as {@link #getNetworkType}. */
    public static int getNetworkTypeCode(Context context) {
        return getNetworkType(context);
    }

    /** "none", "mobile", "2g", "3g", "wifi", "4g" or "5g". */
    public static String getNetworkTypeName(Context context) {
        // The default branch covers TYPE_NONE (0) along with any other value, which all give
        // "none".
        switch (getNetworkType(context)) {
            case TYPE_MOBILE:
                return "mobile";
            case TYPE_2G:
                return "2g";
            case TYPE_3G:
                return "3g";
            case TYPE_WIFI:
                return "wifi";
            case TYPE_4G:
                return "4g";
            case TYPE_5G:
                return "5g";
            default:
                return "none";
        }
    }

    /** The access name sent with requests, the same words as {@link #getNetworkTypeName}. */
    public static String getNetworkAccess(Context context) {
        return getNetworkTypeName(context);
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == TYPE_WIFI;
    }

    public static boolean is3g(Context context) {
        return getNetworkType(context) == TYPE_3G;
    }

    public static boolean is4g(Context context) {
        return getNetworkType(context) == TYPE_4G;
    }

    /**
     * Same check as is4g; both spellings call getNetworkType each time.
     */
    public static boolean is4G(Context context) {
        return getNetworkType(context) == TYPE_4G;
    }

    public static boolean is5G(Context context) {
        return getNetworkType(context) == TYPE_5G;
    }

    /** True for an http or https address. */
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** True for an http or https address with a host. */
    public static boolean isValidUrl(String url) {
        if (!isHttpUrl(url)) {
            return false;
        }
        try {
            return !TextUtils.isEmpty(Uri.parse(url.trim()).getHost());
        } catch (Throwable e) {
            return false;
        }
    }

    /** The application's label, or its package name when it has none. */
    public static String getAppName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = context.getApplicationInfo();
            // Any missing or empty label falls back to the package name, as does an exception;
            // only a null context returns null.
            CharSequence label = info == null ? null : pm.getApplicationLabel(info);
            return TextUtils.isEmpty(label) ? context.getPackageName() : label.toString();
        } catch (Throwable e) {
            return context.getPackageName();
        }
    }
}
