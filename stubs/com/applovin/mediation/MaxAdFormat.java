package com.applovin.mediation;

/** Stand-in for AppLovin MAX (an ad service, not rebuilt): the ad formats the app names. */
public enum MaxAdFormat {
    INTERSTITIAL,
    REWARDED
}
