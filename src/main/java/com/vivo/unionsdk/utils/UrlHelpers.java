package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.vivo.unionsdk.cookie.RequestSigner;
import com.vivo.unionsdk.dynamic.client.internal.ContextHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds request URLs and parameter sets.
 */
public class UrlHelpers {

    /** The key the request signature goes under. */
    public static final String SIGN_KEY = "s";

    /**
     * The url with the params appended as an encoded query (after ? or &).
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        boolean first = url.indexOf('?') < 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            sb.append(first ? '?' : '&');
            first = false;
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    public static String appendParams(String url, HashMap<String, String> params) {
        return appendParams(url, (Map<String, String>) params);
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The url without its query and fragment.
     */
    public static String getPureUrl(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /**
     * The query parameters of the url (decoded); empty if there are none.
     */
    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /**
     * The signature entry {key, value} for a POST's params, or null when there is no context to
     * sign with.
     */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return null;
        }
        return new String[]{SIGN_KEY, RequestSigner.signRequest(context, params)};
    }

    /**
     * Adds the device and app facts every request carries.
     */
    public static void appendDeviceParams(Context context, HashMap<String, String> params) {
        params.put("model", Build.MODEL);
        params.put("brand", Build.BRAND);
        params.put("av", String.valueOf(Build.VERSION.SDK_INT));
        params.put("elapsedtime", String.valueOf(android.os.SystemClock.elapsedRealtime()));
        if (context != null) {
            String packageName = context.getPackageName();
            params.put("pkgName", packageName);
            params.put("appVersion", String.valueOf(Helpers.getAppVersionCode(context, packageName)));
            params.put("nt", NetworkUnit.getConnectionType(context));
        }
    }

    /**
     * Adds the device facts and the signed-in account's id to the params.
     */
    public static void appendAccountGeneralParams(Activity activity, HashMap<String, String> params) {
        appendDeviceParams(activity, params);
        String openId = com.vivo.unionsdk.AccountManager.getInstance(activity).getString("openid", "");
        if (!params.containsKey("openid")) {
            params.put("openid", openId);
        }
    }
}
