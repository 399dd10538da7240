package com.bytedance.sdk.openadsdk.mediation.manager.ad.feed.api;

/**
 * Written from its callers (core.nativeview.NativeAdRenderer, component.load.NativeVideoAdController):
 * the mediation side of a native ad as the host asks for it. Nothing in the tree calls a member.
 */
public interface MediationNativeManager {
}
