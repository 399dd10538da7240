package com.qq.e.comm.plugin.dynamic;

/**
 * ConfigCache's the local source: the per-type template config built into the SDK. Those texts are strings the SDK hides (and the server's are not on this
 * machine), so every type answers an empty JSON object: ConfigCache then yields "" for each key.
 */
class DefaultConfigSource implements ConfigCache.ConfigSource {
    private static final String EMPTY = "{}";

    @Override
    public String getNativeConfig() {
        return EMPTY;
    }

    @Override
    public String getNativeExpressConfig() {
        return EMPTY;
    }

    @Override
    public String getSplashConfig() {
        return EMPTY;
    }

    @Override
    public String getContentConfig() {
        return EMPTY;
    }

    @Override
    public String getRewardVideoConfig() {
        return EMPTY;
    }

    @Override
    public String getUnifiedBannerConfig() {
        return EMPTY;
    }

    @Override
    public String getUnifiedInterstitialConfig() {
        return EMPTY;
    }
}
