package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.unionsdk.dynamic.client.internal.ContextHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The union SDK's server addresses and text helpers. The vivo servers are not part of this build:
 * the addresses are empty, so a request to them fails the way each caller handles a failure.
 */
public class SdkContext {

    public static String url = "";
    public static String dataUrl = "";
    public static String updateUrl = "";
    public static String missOrderUrl = "";
    public static String orderStatusUrl = "";
    public static String appContext = "";
    public static String UPDATE_URL = "";
    public static String ORDER_URL = "";
    public static String SHORTCUTS_URL = "";

    /**
     * The value URL-encoded (UTF-8); "" for null.
     */
    public static String encodeValue(String value) {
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
     * The text with its \\uXXXX escapes turned into characters.
     */
    public static String resolve(String text) {
        if (text == null || text.indexOf("\\u") < 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            if (i + 6 <= text.length() && text.charAt(i) == '\\' && text.charAt(i + 1) == 'u') {
                try {
                    sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (RuntimeException ignored) {
                    // not an escape: kept as it is
                }
            }
            sb.append(text.charAt(i));
            i++;
        }
        return sb.toString();
    }

    /**
     * The app's string resource of that name, or the name itself if there is none.
     */
    public static String getString(String name) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return name;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
