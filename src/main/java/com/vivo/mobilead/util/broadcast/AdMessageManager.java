package com.vivo.mobilead.util.broadcast;

import android.app.Activity;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.unified.base.countdown.ActivationDialog;
import com.vivo.mobilead.util.AdValidator;

/**
 * Ties an app ad to the broadcast messages about its app, keyed by the app's package name. The
 * message types follow the app's way onto the phone (the hub replays 1 and 2 before a late 3):
 * 1 download started, 2 downloaded, 3 installed; once installed, the user is asked whether to open
 * the app.
 */
public class AdMessageManager {

    public static void register(AdConfig ad, BroadcastListener listener) {
        if (!AdValidator.hasAppInfo(ad)) {
            return;
        }
        String key = ad.getRewardAd().getPackageName();
        BroadcastHub hub = BroadcastHub.getInstance();
        if (!hub.hasListener(key, listener)) {
            hub.addListener(key, listener);
        }
        hub.register(key);
    }

    public static void unregister(AdConfig ad) {
        if (AdValidator.hasAppInfo(ad)) {
            BroadcastHub.getInstance().unregister(ad.getRewardAd().getPackageName());
        }
    }

    public static void handleMessage(IntentMessage message, AdConfig ad, Activity activity) {
        if (message == null || message.getType() != 3 || !AdValidator.hasAppInfo(ad)) {
            return;
        }
        new ActivationDialog(activity, ad.getRewardAd().getAppName(), String.valueOf(ad.getPosition()), ad, false).showDialog();
    }
}
