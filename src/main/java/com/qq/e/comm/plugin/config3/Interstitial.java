package com.qq.e.comm.plugin.config3;

/**
 * An ad shown as an interstitial or reward page: the page and landing URLs, the ad's own data and
 * how its page opens.
 */
public interface Interstitial {
    AdData getAdData();

    String getPageUrl();

    String getLandingUrl();

    String getDeepLink();

    boolean isAppAd();

    int getProductType();

    /** Whether this interstitial is shown united with other ads. */
    boolean isUnited();

    /** Whether the ad must open its web page whatever its type. */
    boolean isWebPageForced();
}
