package com.qq.e.comm.plugin.identity.provider;

import android.content.Context;

/**
 * The app-scoped id the mediation config request sends beside the media id. Where it is kept is
 * not in this build, so it is unset (null: the request leaves the field out).
 */
public class AppIdProvider {
    public static String get(Context context) {
        return null;
    }
}
