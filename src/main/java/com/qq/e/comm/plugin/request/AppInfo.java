package com.qq.e.comm.plugin.request;

import android.content.Context;

import org.json.JSONObject;

/**
 * The host app identifiers of the request's identifier block: nothing in this build fills them,
 * so each is empty and the block leaves it out.
 */
class AppInfo {
    static String clientId;
    static String clientPkg;
    static String clientName;
    static String apk;
    static String assName;

    static JSONObject getAppExtra(Context context) {
        return null;
    }
}
