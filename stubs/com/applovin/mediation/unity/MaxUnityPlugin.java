package com.applovin.mediation.unity;

/** Stand-in for the AppLovin MAX Unity plugin (an ad service, not rebuilt): holds its one ad manager. */
public class MaxUnityPlugin {
    private static final MaxUnityAdManager AD_MANAGER = new MaxUnityAdManager();

    public static MaxUnityAdManager getAdManager() {
        return AD_MANAGER;
    }
}
