package com.qq.e.comm.plugin.page.action;

/**
 * Hears the actions a page's JS dispatches through its web view (PluginWebView.dispatchAction).
 */
public interface PageStateListener {
    void onAction(Action action);
}
