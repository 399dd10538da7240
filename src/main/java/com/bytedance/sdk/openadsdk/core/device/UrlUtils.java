package com.bytedance.sdk.openadsdk.core.device;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Written from its caller (deeplink.DeepLinkOpener, which adds tracking params to a link): a
 * link's query params, and the link rebuilt from its path with params, by the SDK's own URL
 * parser and builder (openadsdk.util.UrlUtils).
 */
public class UrlUtils {
    public static Map<String, String> parseParams(String url) {
        Map<String, String> params = com.bytedance.sdk.openadsdk.util.UrlUtils.parse(url).params;
        return params == null ? new HashMap<String, String>() : params;
    }

    public static String appendParams(String url, Map<String, String> params) {
        return com.bytedance.sdk.openadsdk.util.UrlUtils.buildUrl(
                com.bytedance.sdk.openadsdk.util.UrlUtils.parse(url).path, new LinkedHashMap<>(params));
    }
}
