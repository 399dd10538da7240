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
 * also name the live action's members under names of their own, joined here by shape: the live
 * check that packs a status and a count (intercept, check, checkLimit) is prepareShow, the state
 * (getState) is getStatus, the scene open (openLive(scene)) is showScene and the ad's open
 * (openLive(context, ad, map)) is show, the ad's block state is
 * getErrorCode and its live status, strategy and type are getLiveStatus (these last two joins
 * are guesses between the two int(ad) members). What the param collectors (collectParams,
 * collectViewParams, report) put of the view into the map is not in the tree: they add nothing.
 * The click state check's rule is not in the tree either: it lets the click go on (1).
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
        return prepareShow(context, ad, map);
    }

    public int check(Context context, AdData ad, Map<String, Object> map) {
        return prepareShow(context, ad, map);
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
