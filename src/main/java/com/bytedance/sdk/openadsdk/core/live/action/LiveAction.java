package com.bytedance.sdk.openadsdk.core.live.action;

import android.content.Context;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.live.event.LiveEvent;

import java.util.Map;

import org.json.JSONObject;

/**
 * What the SDK asks of the live plugin's side: its state, whether an ad may open the live room,
 * opening it, and the events and sound changes handed on to it. LiveAdManager is the one
 * implementation; the int results are the plugin call's codes (1: done).
 */
public interface LiveAction {
    void setBridge(Bridge bridge);

    boolean isSupportedType(String adId, int interactionType);

    void onDestroy();

    void onEvent(String event, AdData ad, long time);

    void onStateChanged(String state);

    int getErrorCode(AdData adData);

    int handleLiveEvent(LiveEvent event, boolean isLegal);

    int prepareShow(Context context, AdData adData, Map<String, Object> map);

    boolean canShow(AdData adData);

    String getPageUrl();

    int show(Context context, AdData adData, Map<String, Object> map);

    @Deprecated
    int getLiveStatus(AdData adData);

    int showScene(String eventName);

    void notifySound(String type, boolean isMuted);

    int getStatus();

    void refresh();

    int getType();

    boolean isActive();

    JSONObject getExtra();
}
