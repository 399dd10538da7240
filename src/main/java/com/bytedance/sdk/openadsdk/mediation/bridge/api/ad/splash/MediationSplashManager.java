package com.bytedance.sdk.openadsdk.mediation.bridge.api.ad.splash;

/**
 * Written from its caller (the splash view's createMediationManager): the mediation manager of a
 * splash ad. Nothing in the tree calls a member of it.
 */
public interface MediationSplashManager {
}
