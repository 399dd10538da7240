package com.bytedance.sdk.component.adexpress.base.settings;

/**
 * The express render's settings from its host. Nothing in the tree hands a web view config
 * over, so {@link #getWebViewConfig()} answers null and the pool keeps its own caps.
 */
public class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    private volatile WebViewConfig webViewConfig;

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public WebViewConfig getWebViewConfig() {
        return webViewConfig;
    }
}
