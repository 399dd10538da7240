package com.bytedance.sdk.openadsdk.core.bridge;

import android.content.Context;

import org.json.JSONObject;

/**
 * Written from its implementation (AdParser): the download side of an ad page's bridge. The page
 * loads ads into handlers keyed by event name, closes and finishes them, and pauses, resumes or
 * mutes them; the controller reports their download events to its AdCallback.
 */
public interface AdController {

    /** Where the controller reports a handler's events, by event name, with the event's JSON. */
    interface AdCallback {
        void onEvent(String event, JSONObject data);
    }

    void pause();

    void resume();

    void destroy();

    void loadAd(Context context, JSONObject data, String requestId, int clickType, boolean triggerCallback, boolean forceNewInstance);

    void loadAdByKey(Context context, JSONObject data, String requestId, String adKey);

    void handleAdData(JSONObject data);

    void notifyClosed(JSONObject data);

    void setCanAutoDownload(boolean canAutoDownload);

    void setMuted(String eventName, boolean mute);

    void setPaused(boolean paused);
}
