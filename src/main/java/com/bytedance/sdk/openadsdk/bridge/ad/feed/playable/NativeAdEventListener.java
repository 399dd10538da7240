package com.bytedance.sdk.openadsdk.bridge.ad.feed.playable;

import org.json.JSONObject;

/**
 * Written from its callers (nativeview.PlayableTracker, component.load.NativeVideoAdController):
 * the host's listener of a feed ad's playable part, told its state, asked for its result and told
 * whether the ad won, lost or was closed.
 */
public interface NativeAdEventListener extends com.bytedance.sdk.openadsdk.api.nativead.listener.AdInteractionListener {

    void onStateChanged(JSONObject state);

    JSONObject getResult();

    void onWin(JSONObject result);

    void onLose(JSONObject result);

    void onClose();
}
