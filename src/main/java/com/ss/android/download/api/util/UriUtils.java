package com.ss.android.download.api.util;

import android.net.Uri;

/**
 * URI helpers for market links. The market scheme and the package parameter are hidden strings
 * the tree does not hold, so no URI counts as a market link and none yields a package; the market
 * route stops there.
 */
public class UriUtils {

    /** The URL parsed as it stands. */
    public static Uri toUri(String url) {
        return Uri.parse(url);
    }

    public static boolean isSupportedUri(Uri uri) {
        return false;
    }

    public static String getPackageName(Uri uri) {
        return null;
    }
}
