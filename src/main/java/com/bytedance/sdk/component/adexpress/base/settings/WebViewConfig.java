package com.bytedance.sdk.component.adexpress.base.settings;

/** The host's caps on the web view pool: how many cached and how many spare web views to keep. */
public interface WebViewConfig {
    int getMaxCachedWebViews();

    int getMaxSpareWebViews();
}
