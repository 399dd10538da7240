package com.bytedance.sdk.openadsdk.api.nativead.listener;

/**
 * Written from its callers (core.nativeview.NativeAdRenderer, component.load.NativeVideoAdController,
 * which hands it the host's NativeAdEventListener): the host's listener of a native ad's
 * interactions. The renderer only passes it on (to the express render and, through
 * AdEventListener.Factory, to the download handler), so it declares no members.
 */
public interface AdInteractionListener {
}
