package com.bytedance.sdk.openadsdk.core.device;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;

/**
 * Test-environment changes to the SDK's server URLs, on in debug mode. The parameter it adds, the
 * file it reads and the placeholder it replaces are not in the tree, so URLs pass unchanged and no
 * file content is found.
 */
public class AdUrlHelper {

    public static boolean isEnabled() {
        return AdSdkManager.getInstance().isDebugMode();
    }

    public static String appendAdParam(String url) {
        return url;
    }

    public static String readFileContent(String name) {
        return null;
    }

    public static String replacePlaceholder(String url, String content) {
        return url;
    }
}
