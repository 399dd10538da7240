package com.bytedance.sdk.openadsdk.core.download.action;

import java.util.Map;

/**
 * The page-link click handler DeepLinkHandler extends (its first-commit base name): the middle-page
 * controller, whose deep-link step (tryOpenDeepLink) DeepLinkHandler overrides line for line with
 * the same fields. Its static step runs after an external handler has seen a click's map
 * (AdActionController calls it process, JsBridgeCalls handle, AdDownloadHandler handleClick: one
 * step, the map, the flag the external handler left in it, and the ad id or page url and tag). What
 * the step does with them is not in the tree, so it leaves the map as it is. Nothing in the tree
 * makes a ClickActionHandler (AdHandlerFactory makes the download handlers), so a web view's flag
 * reaches none.
 */
public abstract class ClickActionHandler extends MiddlePageController {

    public ClickActionHandler(android.content.Context context, com.bytedance.sdk.openadsdk.core.config.AdData ad, String codeId) {
        super(context, ad, codeId);
    }

    public static void process(Map<String, Object> params, Object handledFlag, String target, Object extra) {
    }

    /** Marks a handler made for a web view's url (AdWebViewClient). */
    public void setFromWebView(boolean fromWebView) {
    }
}
