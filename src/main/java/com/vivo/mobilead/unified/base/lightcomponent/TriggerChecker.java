package com.vivo.mobilead.unified.base.lightcomponent;

import com.vivo.ic.webview.CommonWebView;

/**
 * Whether a download the page asks for was triggered by the user.
 */
public class TriggerChecker {

    /**
     * What each trigger type asks for is nowhere in the tree; a page's download counts only once
     * the user has tapped the page.
     */
    public static boolean isTriggerValid(int triggerType, CommonWebView webView) {
        return webView != null && webView.isClick();
    }
}
