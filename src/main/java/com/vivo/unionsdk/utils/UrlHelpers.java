package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.common.decrypt_string;
import com.vivo.unionsdk.SdkContext;
import com.vivo.unionsdk.cookie.RequestSigner;
import com.vivo.unionsdk.dynamic.client.internal.ContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds request URLs and parameter sets.
 */
public class UrlHelpers {

    /** The key the request signature goes under (CookieHelper's sign entry). */
    private static final String SIGN_KEY = decrypt_string.decrypt(new int[]{13948, 10, 10, 31, 35, 15});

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
            sb.append(SdkContext.encodeValue(entry.getKey())).append('=').append(SdkContext.encodeValue(entry.getValue()));
        }
        return sb.toString();
    }

    public static String appendParams(String url, HashMap<String, String> params) {
        return appendParams(url, (Map<String, String>) params);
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
     * The signature entry {key, value} for a POST's params, or none when there is no context to
     * sign with.
     */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return new String[0];
        }
        return new String[]{SIGN_KEY, RequestSigner.signRequest(context, params)};
    }

    /**
     * Adds the device facts every request carries (under the keys CookieHelper's device params use).
     */
    public static void appendDeviceParams(Context context, HashMap<String, String> params) {
        params.put(decrypt_string.decrypt(new int[]{5226, 28, 28, 9, 53, 7, 5, 14, 15, 6}), Device.getProductName());
        params.put(decrypt_string.decrypt(new int[]{16266, 252, 252, 233, 213, 239, 230, 235, 250, 249, 239, 238, 254, 227, 231, 239}),
                String.valueOf(android.os.SystemClock.elapsedRealtime()));
    }

    /**
     * Adds the device facts to the params of an account request.
     */
    public static void appendAccountGeneralParams(Activity activity, HashMap<String, String> params) {
        appendDeviceParams(activity, params);
    }
}
