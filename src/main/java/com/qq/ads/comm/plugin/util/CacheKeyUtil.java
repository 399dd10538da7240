package com.qq.ads.comm.plugin.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;

/**
 * URL helpers of the web and cache layers: query parameters, cache keys (a URL without its query
 * and fragment), the kind of file a key names, the JS bridge scheme, deep links and whitelists.
 */
public class CacheKeyUtil {
    /**
     * Where a cached file is looked up: the plugin cache dir for page resources (scripts, styles,
     * pages), the temporary download dir for media.
     */
    public enum CacheType {
        CACHE_DIR,
        IMAGE,
        VIDEO,
        OTHER
    }

    /**
     * The URL with key=value added to its query (value URL-encoded); an empty URL or key gives the
     * URL back.
     */
    public static String putParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value == null ? "" : value).build().toString();
    }

    public static String addParam(String url, String key, String value) {
        return putParam(url, key, value);
    }

    public static String buildKey(String url, String key, String value) {
        return putParam(url, key, value);
    }

    /**
     * scheme://host/path of the URI, without query or fragment; null for null.
     */
    public static String buildKey(Uri uri) {
        if (uri == null) {
            return null;
        }
        return uri.buildUpon().clearQuery().fragment(null).build().toString();
    }

    public static String hash(String text) {
        return HashUtil.md5String(text);
    }

    /**
     * Kind of file a key names, by its extension.
     */
    public static CacheType typeOf(String key) {
        if (key == null) {
            return CacheType.OTHER;
        }
        String k = key.toLowerCase(Locale.ROOT);
        if (k.endsWith(".js") || k.endsWith(".css") || k.endsWith(".html") || k.endsWith(".htm")) {
            return CacheType.CACHE_DIR;
        }
        if (k.endsWith(".png") || k.endsWith(".jpg") || k.endsWith(".jpeg") || k.endsWith(".gif")
                || k.endsWith(".webp") || k.endsWith(".avif")) {
            return CacheType.IMAGE;
        }
        if (k.endsWith(".mp4") || k.endsWith(".m3u8") || k.endsWith(".ts")) {
            return CacheType.VIDEO;
        }
        return CacheType.OTHER;
    }

    /**
     * Whether the URL is a message an ad page sends to the SDK through the web view. The scheme of
     * those messages is named nowhere in the tree, so no URL is taken for one.
     */
    public static boolean isBridgeUri(Uri uri) {
        return false;
    }

    private static boolean isWebScheme(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * A URL with a scheme other than http(s), about, javascript or data: it opens an app.
     */
    public static boolean isDeepLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return !TextUtils.isEmpty(scheme) && !isWebScheme(scheme) && !shouldIgnoreScheme(scheme);
    }

    private static boolean shouldIgnoreScheme(String scheme) {
        return "about".equalsIgnoreCase(scheme) || "javascript".equalsIgnoreCase(scheme)
                || "data".equalsIgnoreCase(scheme) || "blob".equalsIgnoreCase(scheme);
    }

    /**
     * URLs the web view handles itself and the SDK leaves alone.
     */
    public static boolean shouldIgnore(Uri uri) {
        return uri == null || uri.getScheme() == null || shouldIgnoreScheme(uri.getScheme());
    }

    public static boolean shouldLoadInWebView(Uri uri) {
        return uri != null && isWebScheme(uri.getScheme());
    }

    /**
     * Whether two URLs name the same page (same cache key).
     */
    public static boolean isSameKey(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        return TextUtils.equals(buildKey(Uri.parse(a)), buildKey(Uri.parse(b)));
    }

    /**
     * Whether the URL starts with the prefix (both non-empty).
     */
    public static boolean matches(String url, String prefix) {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(prefix) && url.startsWith(prefix);
    }

    /**
     * Whether the URL's host is in the whitelist, or a sub-domain of one in it.
     */
    public static boolean isInWhitelist(String url, HashSet<String> whitelist) {
        if (TextUtils.isEmpty(url) || whitelist == null || whitelist.isEmpty()) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String allowed : whitelist) {
            if (host.equals(allowed) || host.endsWith("." + allowed)) {
                return true;
            }
        }
        return false;
    }
}
