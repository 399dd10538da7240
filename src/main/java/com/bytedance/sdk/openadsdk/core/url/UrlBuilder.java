package com.bytedance.sdk.openadsdk.core.url;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * Puts the ad's values into a deep link before it is opened (click.deeplink.DeepLinkInterceptor).
 * Which values go where is not in the tree, so the link passes unchanged (as core.device.AdUrlHelper
 * passes its URLs).
 */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    public static String build(AdData ad, String url) {
        return url;
    }
}
