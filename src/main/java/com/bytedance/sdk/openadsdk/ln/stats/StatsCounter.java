/*
 * Keeps in-memory counters of ad events, keyed by traffic kind, then by a field read from the ad
 * data, then by event name. count() turns a recognised event key into one fixed event name and
 * bumps the matching counter through increment(). toJson() renders the whole three-level map as
 * nested JSON objects. All state lives in one static map shared by every caller, and toJson()
 * reads it without clearing it, so counts keep growing across exports.
 */
package com.bytedance.sdk.openadsdk.ln.stats;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.mediation.MediationHelper;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 统计数量的
 */
public class StatsCounter {
    /**
     * Three-level map from traffic kind to field value to event name to a running count. Inner
     * maps are created lazily by increment() and never removed by the shown code.
     */
    private static Map<String, Map<String, Map<String, Integer>>> counts = new HashMap<>();

    /**
     * Records one occurrence of the event named by key for the given ad. Empty or null keys, and
     * keys matching none of the switch cases, are silently dropped. Any exception thrown while
     * reading the ad data or counting is caught and printed, so callers never see it.
     */
    public static void count(String key, AdData adResponse) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Counting is skipped only when the helper exists and reports itself disabled; if no
        // MediationHelper service is registered, counting goes ahead.
        MediationHelper mediationHelper = AutoService.getService(MediationHelper.class);
        if (mediationHelper != null) {
            if (!mediationHelper.isEnabled()) {
                return;
            }
        }
        try {
            // Both lookups run before the key is matched, so they happen even for keys that end up
            // ignored. A null field value is still accepted as a map key, since HashMap allows
            // null keys.
            String traffic_kind = String.valueOf(DeviceStatusUtils.getAdFlag(adResponse));
            String field_value = DeviceStatusUtils.getStringValue(adResponse, decrypt_string.decrypt(new int[]{46631, 10, 22}));
            // Match on the hash first, then confirm the exact key; unknown keys are ignored.
            switch (key.hashCode()) {
                // Each case forwards to its own countKind method, which fixes the event name; the
                // numbering of those methods does not follow the case order.
                case 224898501:
                    if (key.equals(decrypt_string.decrypt(new int[]{61325, 225, 226, 236, 233, 210, 251, 228, 233, 232, 226, 210, 254, 249, 236, 255, 249}))) {
                        countKind0(traffic_kind, field_value);
                    }
                    break;
                case -2093321865:
                    if (key.equals(decrypt_string.decrypt(new int[]{29512, 36, 39, 41, 44, 23, 62, 33, 44, 45, 39, 23, 43, 41, 38, 43, 45, 36}))) {
                        countKind1(traffic_kind, field_value);
                    }
                    break;
                case 1409113254:
                    if (key.equals(decrypt_string.decrypt(new int[]{45538, 142, 141, 131, 134, 189, 148, 139, 134, 135, 141, 189, 145, 151, 129, 129, 135, 145, 145}))) {
                        countKind2(traffic_kind, field_value);
                    }
                    break;
                case 211925867:
                    if (key.equals(decrypt_string.decrypt(new int[]{3011, 175, 172, 162, 167, 156, 181, 170, 167, 166, 172, 156, 166, 177, 177, 172, 177}))) {
                        countKind3(traffic_kind, field_value);
                    }
                    break;
                case 1925938071:
                    if (key.equals(decrypt_string.decrypt(new int[]{27797, 229, 249, 244, 236, 202, 230, 225, 244, 231, 225}))) {
                        countKind4(traffic_kind, field_value);
                    }
                    break;
                case -1643892427:
                    if (key.equals(decrypt_string.decrypt(new int[]{4063, 185, 186, 186, 187, 128, 175, 179, 190, 166}))) {
                        countKind5(traffic_kind, field_value);
                    }
                    break;
                case 566194974:
                    if (key.equals(decrypt_string.decrypt(new int[]{7777, 7, 4, 4, 5, 62, 3, 19, 4, 0, 10}))) {
                        countKind6(traffic_kind, field_value);
                    }
                    break;
                case 578633749:
                    if (key.equals(decrypt_string.decrypt(new int[]{14997, 243, 240, 240, 241, 202, 229, 244, 224, 230, 240}))) {
                        countKind7(traffic_kind, field_value);
                    }
                    break;
                case -1643912491:
                    if (key.equals(decrypt_string.decrypt(new int[]{55816, 110, 109, 109, 108, 87, 103, 126, 109, 122}))) {
                        countKind8(traffic_kind, field_value);
                    }
                    break;
                case 1912965437:
                    if (key.equals(decrypt_string.decrypt(new int[]{11010, 114, 110, 99, 123, 93, 103, 112, 112, 109, 112}))) {
                        countKind9(traffic_kind, field_value);
                    }
                    break;
                case 3529469:
                    if (key.equals(decrypt_string.decrypt(new int[]{38403, 112, 107, 108, 116}))) {
                        countKind10(traffic_kind, field_value);
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Like every countKind method, passes the kind and field through to increment() with one fixed
     * event name; which event a recognised key counts under is decided only here.
     */
    private static void countKind10(String traffic_kind, String field_value) {
        increment(traffic_kind, field_value, decrypt_string.decrypt(new int[]{4143, 92, 71, 64, 88, 112, 76}));
    }

    private static void countKind4(String traffic_kind, String field_value) {
        increment(traffic_kind, field_value, decrypt_string.decrypt(new int[]{63772, 108, 111, 67, 127}));
    }

    private static void countKind5(String traffic_kind, String field_value) {
        increment(traffic_kind, field_value, decrypt_string.decrypt(new int[]{1722, 220, 202, 214, 229, 217}));
    }

    private static void countKind8(String traffic_kind, String field_value) {
        increment(traffic_kind, field_value, decrypt_string.decrypt(new int[]{50176, 102, 111, 95, 99}));
    }

    private static void countKind7(String traffic_kind, String field_value) {
        increment(traffic_kind, field_value, decrypt_string.decrypt(new int[]{43544, 126, 104, 109, 71, 123}));
    }

    private static void countKind6(String traffic_kind, String field_value) {
        increment(traffic_kind, field_value, decrypt_string.decrypt(new int[]{6477, 43, 47, 18, 46}));
    }

    private static void countKind9(String traffic_kind, String field_value) {
        increment(traffic_kind, field_value, decrypt_string.decrypt(new int[]{62068, 4, 17, 43, 23}));
    }

    private static void countKind0(String traffic_kind, String field_value) {
        increment(traffic_kind, field_value, decrypt_string.decrypt(new int[]{34396, 48, 42, 47, 3, 63}));
    }

    private static void countKind2(String traffic_kind, String field_value) {
        increment(traffic_kind, field_value, decrypt_string.decrypt(new int[]{64349, 49, 43, 46, 40, 2, 62}));
    }

    private static void countKind3(String traffic_kind, String field_value) {
        increment(traffic_kind, field_value, decrypt_string.decrypt(new int[]{55979, 199, 221, 206, 244, 200}));
    }

    private static void countKind1(String traffic_kind, String field_value) {
        increment(traffic_kind, field_value, decrypt_string.decrypt(new int[]{7140, 136, 146, 135, 187, 135}));
    }

    /**
     * Finds or creates the kind map, then the field map, then adds one to the event's count.
     * Example: the first call for kind k, field f and event e stores 1; a second identical call
     * reads 1 and stores 2.
     */
    private static void increment(String traffic_kind, String field_value, String event) {
        Map<String, Map<String, Integer>> kindMap = counts.get(traffic_kind);
        if (kindMap == null) {
            kindMap = new HashMap<>();
            counts.put(traffic_kind, kindMap);
        }

        Map<String, Integer> fieldMap = kindMap.get(field_value);
        if (fieldMap == null) {
            fieldMap = new HashMap<>();
            kindMap.put(field_value, fieldMap);
        }

        // A missing entry means there was no earlier occurrence, so the count starts at 1; adding
        // 1 to a null Integer would throw on unboxing.
        Integer last = fieldMap.get(event);
        if (last == null) {
            fieldMap.put(event, 1);
        } else {
            fieldMap.put(event, last + 1);
        }
    }

    /**
     * Builds a fresh JSONObject shaped {kind: {field: {event: count}}} from the current counters;
     * with no counts, it returns an empty object. The counters themselves are left unchanged.
     */
    public static JSONObject toJson() {
        JSONObject ret = new JSONObject();

        if (counts.isEmpty()) {
            return ret;
        }

        // org.json rejects a null name, so a null kind or field value stored by increment() makes
        // put throw here. The catch then stops the loop, and the partially filled object is
        // returned.
        try {
            for (Map.Entry<String, Map<String, Map<String, Integer>>> kindEntry : counts.entrySet()) {
                String kind = kindEntry.getKey();
                Map<String, Map<String, Integer>> fieldMap = kindEntry.getValue();

                JSONObject fieldJson = new JSONObject();

                if (fieldMap != null) {
                    for (Map.Entry<String, Map<String, Integer>> fieldEntry : fieldMap.entrySet()) {
                        String field = fieldEntry.getKey();
                        Map<String, Integer> eventMap = fieldEntry.getValue();

                        JSONObject eventJson = new JSONObject();
                        if (eventMap != null) {
                            for (Map.Entry<String, Integer> eventEntry : eventMap.entrySet()) {
                                eventJson.put(eventEntry.getKey(), eventEntry.getValue());
                            }
                        }

                        fieldJson.put(field, eventJson);
                    }
                }

                ret.put(kind, fieldJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
