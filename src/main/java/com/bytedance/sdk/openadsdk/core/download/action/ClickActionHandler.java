package com.bytedance.sdk.openadsdk.core.download.action;

import java.util.Map;

/**
 * A download handler for clicks opened from a page, and the base of DeepLinkHandler. Its static
 * step runs after an external handler has seen a click's map (AdActionController calls it
 * process, JsBridgeCalls handle, AdDownloadHandler handleClick: one step, the map, the flag the
 * external handler left in it, and the ad id or page url and tag). What the step does with them is
 * not in the tree, so it leaves the map as it is. Nothing in the tree makes a ClickActionHandler
 * (AdHandlerFactory makes the download handlers), so a web view's flag reaches none.
 */
public abstract class ClickActionHandler extends BaseAdController {

    public static void process(Map<String, Object> params, Object handledFlag, String target, Object extra) {
    }

    /** Marks a handler made for a web view's url (AdWebViewClient). */
    public void setFromWebView(boolean fromWebView) {
    }
}
