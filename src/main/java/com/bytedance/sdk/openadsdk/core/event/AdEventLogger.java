package com.bytedance.sdk.openadsdk.core.event;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdPlayConfig;
import com.bytedance.sdk.openadsdk.ln.enrich.JsonCallback;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Logs ad events: each call builds one event named by its label (the caller's extra data with the
 * ad's request id and raw extra) and queues it in EventStats, which caches and uploads it. The tag
 * has no key in the tree and is not sent.
 */
public final class AdEventLogger {
    /** Read (not used) by AdSettings' init; its value is hidden in the first commit: unset. */
    public static final String STATUS = null;

    private static final String TAG = "AdEventLogger";

    private AdEventLogger() {
    }

    // ---- the one path every event takes ----

    /**
     * Builds and queues the event. A null ad or an empty label logs nothing. The callback, when
     * given, fills the extra data when the event is built.
     */
    public static void logEvent(AdData ad, String tag, String label, JSONObject extra, JsonCallback callback, boolean realtime) {
        if (ad == null || TextUtils.isEmpty(label)) {
            return;
        }
        try {
            JSONObject data = extra == null ? new JSONObject() : new JSONObject(extra.toString());
            if (callback != null) {
                callback.fill(data);
            }
            // The event's body keys are hidden in the first commit; only the ad's request id and raw
            // extra are named there (AdData's snapshot, AdDiskCacheManager's ad JSON). The tag, the
            // label's own key and a time are named nowhere: the label names the event, the rest
            // goes with the caller's extra data under the caller's keys.
            data.put(decrypt_string.decrypt(new int[]{5055, 205, 218, 206, 224, 214, 219}), ad.getRequestId());
            data.put(decrypt_string.decrypt(new int[]{17018, 8, 31, 11, 37, 19, 30}), ad.getRawExtra());
            EventStats.sendEvent(new AdEvent(label, data, realtime), label);
        } catch (JSONException e) {
            Logger.error(TAG, "event " + label + " not built: " + e.getMessage());
        }
    }

    public static void logEvent(AdData ad, String tag, String label, JSONObject extra) {
        logEvent(ad, tag, label, extra, null, false);
    }

    public static void logEvent(AdData ad, String tag, String label) {
        logEvent(ad, tag, label, (JSONObject) null, null, false);
    }

    /** The event of the ad's own tag. */
    public static void logEvent(AdData ad, String label, JSONObject extra) {
        logEvent(ad, null, label, extra, null, false);
    }

    public static void logEvent(AdData ad, String tag, String label, JsonCallback callback) {
        logEvent(ad, tag, label, null, callback, false);
    }

    public static void logEvent(AdData ad, String tag, String label, Map<String, Object> extra) {
        logEvent(ad, tag, label, toJson(extra), null, false);
    }

    /**
     * An event with a play length and percent (NativeVideoAdController's preload event): their
     * keys are not in the tree, so the event goes out under its name with the extra values only.
     */
    public static void logEvent(AdData ad, String tag, String label, long duration, int percent, Map<String, Object> extra) {
        logEvent(ad, tag, label, extra);
    }

    /** The last argument is the url or scheme the event is about (its key is not in the tree: not sent). */
    public static void logEvent(AdData ad, String tag, String label, String url) {
        logEvent(ad, tag, label, (JSONObject) null, null, false);
    }

    /**
     * A click or show event. The touch data (the play config), the click flag and type have no key
     * in the tree: the event goes out with the caller's extra data.
     */
    public static void logEvent(String label, AdData ad, AdPlayConfig config, String tag, boolean click,
                                Map<String, Object> extra, int clickType, boolean realtime) {
        logEvent(ad, tag, label, toJson(extra), null, realtime);
    }

    public static void logAdEvent(String label, AdData ad, AdPlayConfig config, String tag, boolean click,
                                  Map<String, Object> extra, int clickType, boolean realtime) {
        logEvent(label, ad, config, tag, click, extra, clickType, realtime);
    }

    public static void log(AdData ad, String tag, String label) {
        logEvent(ad, tag, label);
    }

    public static void logResult(AdData ad, String tag, String label) {
        logEvent(ad, tag, label);
    }

    public static void logDeepLinkEvent(AdData ad, String tag, String label) {
        logEvent(ad, tag, label);
    }

    public static void reportEvent(AdData ad, String tag, String label) {
        logEvent(ad, tag, label);
    }

    public static void reportEvent(AdData ad, String tag, String label, JSONObject extra) {
        logEvent(ad, tag, label, extra);
    }

    public static void reportEventWithParams(AdData ad, String tag, String label, Map<String, Object> extra) {
        logEvent(ad, tag, label, extra);
    }

    public static void logDeepLinkScheme(AdData ad, String tag, String label, String scheme) {
        logEvent(ad, tag, label, scheme);
    }

    public static void logEventWithExtra(AdData ad, String tag, String label, String url) {
        logEvent(ad, tag, label, url);
    }

    public static void logEventWithExtra(AdData ad, String tag, String label, JSONObject extra) {
        logEvent(ad, tag, label, extra);
    }

    public static void logEventWithExtra(AdData ad, String tag, String label, JSONObject extra, JsonCallback callback) {
        logEvent(ad, tag, label, extra, callback, false);
    }

    public static void logEventExtra(AdData ad, String tag, String label, JSONObject extra) {
        logEvent(ad, tag, label, extra);
    }

    public static void logFallback(AdData ad, String tag, String label, JSONObject extra) {
        logEvent(ad, tag, label, extra);
    }

    public static void sendEvent(AdData ad, String tag, String label, JSONObject extra) {
        logEvent(ad, tag, label, extra);
    }

    public static void sendEventWithExtra(AdData ad, String tag, String label, JsonCallback callback) {
        logEvent(ad, tag, label, null, callback, false);
    }

    // The events below are named inside this class in the first commit (hidden there, not in the
    // tree), as are their values' keys: they log nothing. Events whose name the caller gives go
    // out under it with no value of their own.

    public static void reportShow(AdData ad, String tag, Map<String, Object> extra, Double ecpm) {
    }

    public static void logShow(AdData ad, String tag, Map<String, Object> extra, Double ecpm) {
    }

    public static void reportShowDuration(long durationMs, AdData ad) {
    }

    public static void logSplashEnd(long durationMs, AdData ad) {
    }

    public static void reportSkip(long durationMs, AdData ad) {
    }

    public static void reportTimedEvent(AdData ad, String tag, String label, long time) {
        logEvent(ad, tag, label);
    }

    public static void reportSourceTag(AdData ad, String sourceTag) {
    }

    public static void reportImageColor(AdData ad, String tag, String uri, int percent, int bottomColor) {
    }

    public static void sendCardResult(AdData ad, String tag, int result) {
    }

    public static void logAction(AdData ad, String label, int value, int subValue, int extraValue, boolean enabled) {
        logEvent(ad, null, label);
    }

    public static void logReportStatus(AdData ad, String tag, int linkType, int step, int status, String configId) {
    }




    private static JSONObject toJson(Map<String, Object> map) {
        JSONObject json = new JSONObject();
        if (map == null) {
            return json;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException ignore) {
                // a value that can't be put is left out
            }
        }
        return json;
    }

    /**
     * The load-to-ready time of an ad of the tagged type, from startTime (the reward loaders, when
     * the ad's media is cached). The event's label is not in the tree, so nothing is logged.
     */
    public static void logDuration(AdData ad, String tag, long startTime) {
    }
}
