package com.bytedance.sdk.openadsdk.core.live;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdItemInfo;
import com.bytedance.sdk.openadsdk.core.interaction.action.AdState;
import com.bytedance.sdk.openadsdk.core.live.action.LiveAdManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * Where the SDK reaches the live plugin: the one live manager, made on first use (it looks the
 * plugin up through the host's bridges as it is made); callers declare it as AdAbHelper. They
 * also name the live action's members under names of their own, joined here to the live action's
 * members of the same shape. The ad's open (intercept, check, openLive(context, ad, map)) is show:
 * its callers split the answer as LiveEventSender splits show's (low byte the code, 0 opened; the
 * second byte the count show packs above it), and prepareShow packs nothing there. The reward
 * check (checkLimit) is prepareShow: its map holds the request time (a Long) and the reward flag
 * (an Integer) that prepareShow and its reward params read. The state (getState) is getStatus, as
 * AdStatusHandler reads it (2: ready); the scene open (openLive(scene)) is showScene, the one
 * String-to-int member. The ad's block state, live status, strategy and type (four int(ad) names)
 * are a guess between the two int(ad) members, getErrorCode and getLiveStatus: both answer a fixed
 * value (-1, 2) that none of these callers tests for, so the choice changes nothing at run time.
 * Not in the tree, so not joined: what the param collectors (collectParams, collectViewParams,
 * report) put of the view into the map (they add nothing), the click state check's rule (it lets
 * the click go on: 1), the live switch (off: 0) and the experiment's config value (none): each is
 * read under a hidden key or from code that is not here.
 */
public class AdAbHelper extends LiveAdManager {
    private static volatile AdAbHelper instance;

    public static AdAbHelper getInstance() {
        if (instance == null) {
            synchronized (AdAbHelper.class) {
                if (instance == null) {
                    instance = new AdAbHelper();
                }
            }
        }
        return instance;
    }

    public int intercept(Context context, AdData ad, Map<String, Object> map) {
        return show(context, ad, map);
    }

    public int check(Context context, AdData ad, Map<String, Object> map) {
        return show(context, ad, map);
    }

    public int checkLimit(Context context, AdData ad, Map<String, Object> map) {
        return prepareShow(context, ad, map);
    }

    public int getState() {
        return getStatus();
    }

    public int openLive(String scene) {
        return showScene(scene);
    }

    public int openLive(Context context, AdData ad, Map<String, Object> map) {
        return show(context, ad, map);
    }

    /**
     * Whether the ad is a live-room ad: its live flag (AdData.isLive), the check LiveMetricsReporter
     * makes for the same question. Not canShow: that is the live plugin accepting any ad with a
     * positive id and an interaction type 2 to 8, which nearly every ad has.
     */
    public boolean isLiveAd(AdData ad) {
        return ad != null && ad.isLive();
    }

    public int getBlockState(AdData ad) {
        return getErrorCode(ad);
    }

    public int getStatus(AdData ad) {
        return getLiveStatus(ad);
    }

    public int getStrategy(AdData ad) {
        return getLiveStatus(ad);
    }

    public int getLiveType(AdData ad) {
        return getLiveStatus(ad);
    }

    public int getLiveSwitch() {
        return 0;
    }

    public String getConfigValue() {
        return null;
    }

    public int checkState(AdState state) {
        return 1;
    }

    public void collectParams(View view, JSONObject slotInfo, Map<String, Object> params, Map<String, Object> extra) {
    }

    public void collectViewParams(View view, Object liveData, Map<String, Object> params, Map<String, Object> extra) {
    }

    public void report(View view, AdItemInfo linkInfo, Map<String, Object> extra, Map<String, Object> params) {
    }
}
