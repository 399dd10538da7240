package com.qq.e.comm.plugin.addata;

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

    /** An interstitial ad's own placement and ad URL (InterstitialAdData parses them): none for other ads. */
    default String getInterstitialPlacementId() {
        return null;
    }

    default String getAdUrl() {
        return null;
    }

    /** Whether it is a full-screen interstitial with no extra info, and whether its type is supported: no for other ads. */
    default boolean isFullscreenEmpty() {
        return false;
    }

    default boolean isValidType() {
        return false;
    }
}
