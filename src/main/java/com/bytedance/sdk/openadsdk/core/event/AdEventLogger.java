package com.bytedance.sdk.openadsdk.core.event;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdPlayConfig;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device2.EventStats;
import com.bytedance.sdk.openadsdk.ln.enrich.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Logs ad events: each call builds one event (tag, label, the ad's request id and raw extra, the extra
 * data as a JSON string, the time) and queues it in EventStats, which caches and uploads it.
 * Labels and tags are the callers'; a call without a tag takes the ad's own tag.
 */
public final class AdEventLogger {
    /** Event status key read by callers that add a status to the extra data. */
    public static final String STATUS = "status";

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
            String eventTag = TextUtils.isEmpty(tag) ? DeviceStatusUtils.getAdTag(ad) : tag;
            JSONObject body = new JSONObject();
            body.put("tag", eventTag);
            body.put("label", label);
            body.put("req_id", ad.getRequestId());
            body.put("log_extra", ad.getRawExtra());
            body.put("is_ad_event", "1");
            body.put("ad_extra_data", data.toString());
            body.put("event_ts", System.currentTimeMillis());
            EventStats.sendEvent(new AdEvent(label, body, realtime), label);
        } catch (JSONException e) {
            Logger2.error(TAG, "event " + label + " not built: " + e.getMessage());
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

    /** The last argument is the url or scheme the event is about. */
    public static void logEvent(AdData ad, String tag, String label, String url) {
        logEvent(ad, tag, label, withUrl(null, url), null, false);
    }

    /**
     * A click or show event with its touch data (the play config) and the click type.
     */
    public static void logEvent(String label, AdData ad, AdPlayConfig config, String tag, boolean click,
                                Map<String, Object> extra, int clickType, boolean realtime) {
        JSONObject data = toJson(extra);
        try {
            if (config != null) {
                data.put("click_info", config.toJson());
            }
            data.put("is_click", click ? 1 : 0);
            data.put("click_type", clickType);
        } catch (JSONException ignore) {
            // the event goes out with what was put
        }
        logEvent(ad, tag, label, data, null, realtime);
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

    /** A show event with the ad's price (ecpm) when known. */
    public static void reportShow(AdData ad, String tag, Map<String, Object> extra, Double ecpm) {
        JSONObject data = toJson(extra);
        if (ecpm != null) {
            try {
                data.put("ecpm", ecpm.doubleValue());
            } catch (JSONException ignore) {
                // a finite price always fits
            }
        }
        logEvent(ad, tag, "show", data);
    }

    public static void logShow(AdData ad, String tag, Map<String, Object> extra, Double ecpm) {
        reportShow(ad, tag, extra, ecpm);
    }

    /** How long the ad was shown, in ms. */
    public static void reportShowDuration(long durationMs, AdData ad) {
        logEvent(ad, null, "show_duration", single("duration", durationMs));
    }

    public static void logSplashEnd(long durationMs, AdData ad) {
        logEvent(ad, null, "splash_end", single("duration", durationMs));
    }

    /** The user skipped after the given time, in ms. */
    public static void reportSkip(long durationMs, AdData ad) {
        logEvent(ad, null, "skip", single("duration", durationMs));
    }

    public static void reportTimedEvent(AdData ad, String tag, String label, long time) {
        logEvent(ad, tag, label, single("time", time));
    }

    public static void reportSourceTag(AdData ad, String sourceTag) {
        logEvent(ad, null, "source_tag", single("source_tag", sourceTag));
    }

    /** The share of the image in the dominant colour (percent) and the colour at its bottom. */
    public static void reportImageColor(AdData ad, String tag, String uri, int percent, int bottomColor) {
        JSONObject data = single("uri", uri);
        try {
            data.put("percent", percent);
            data.put("bottom_color", bottomColor);
        } catch (JSONException ignore) {
            // ints always fit
        }
        logEvent(ad, tag, "image_color", data);
    }

    /** The result of a card action: 1 done, other codes the reason it wasn't. */
    public static void sendCardResult(AdData ad, String tag, int result) {
        logEvent(ad, tag, "card_result", single("result", result));
    }

    /** A live-room action with its values and whether the live feature is on. */
    public static void logAction(AdData ad, String label, int value, int subValue, int extraValue, boolean enabled) {
        JSONObject data = single("value", value);
        try {
            data.put("sub_value", subValue);
            data.put("extra_value", extraValue);
            data.put("enabled", enabled ? 1 : 0);
        } catch (JSONException ignore) {
            // ints always fit
        }
        logEvent(ad, null, label, data);
    }

    /** The status of a deep-link open: link type, step and status code, with the config id. */
    public static void logReportStatus(AdData ad, String tag, int linkType, int step, int status, String configId) {
        JSONObject data = single("link_type", linkType);
        try {
            data.put("step", step);
            data.put(STATUS, status);
            data.put("config_id", configId);
        } catch (JSONException ignore) {
            // ints and strings always fit
        }
        logEvent(ad, tag, "deeplink_status", data);
    }

    private static JSONObject single(String key, Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException ignore) {
            // a value that can't be put is left out
        }
        return json;
    }

    private static JSONObject withUrl(JSONObject extra, String url) {
        JSONObject json = extra == null ? new JSONObject() : extra;
        if (url != null) {
            try {
                json.put("url", url);
            } catch (JSONException ignore) {
                // a string always fits
            }
        }
        return json;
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
}
