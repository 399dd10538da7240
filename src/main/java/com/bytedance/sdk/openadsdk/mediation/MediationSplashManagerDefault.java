package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.mediation.bridge.api.ad.splash.MediationSplashManager;

/**
 * Written from its caller (the splash view's createMediationManager): the mediation manager of a
 * splash ad that is not mediated.
 */
public class MediationSplashManagerDefault implements MediationSplashManager {
}
