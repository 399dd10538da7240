package com.ss.android.downloadlib.click;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Checks a deep-link URI before an activity is started for it.
 */
public class UriChecker {

    /** A URI with a scheme, so an intent can be resolved for it. */
    public static boolean isValid(Uri uri) {
        return uri != null && !TextUtils.isEmpty(uri.getScheme());
    }
}
