/*
 * Holds callback data (a title, an event tag, an extras JSON object and an AdData) and converts it
 * to and from a JSONObject. fromJson reads the four fields with opt lookups, parses the nested ad
 * object through AdParser, and feeds the results through the chained setters. toJson always writes
 * title and event tag, and writes extras and ad data only when they are non-null. Each setter
 * returns the same instance, so calls can be chained after create().
 */
package com.bytedance.sdk.openadsdk.core.interstitial.bridge.state;

import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 回调数据的构建，支持与 JSONObject 互相转换
 */
public class JsResultBuilder {

    public String title;
    public JSONObject extras;
    public AdData adInfo;
    public String eventTag;


    /**
     * Returns null only for a null input. Missing keys, or an exception partway through reading,
     * leave the unread fields null and still yield a builder.
     */
    public static JsResultBuilder fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        String title = null;
        String eventTag = null;
        JSONObject extras = null;
        AdData adInfo = null;
        try {
            // optString with a null fallback keeps an absent key as null rather than an empty
            // string.
            title = object.optString(decrypt_string.decrypt(new int[]{51686, 146, 135, 129}), null);
            eventTag = object.optString(decrypt_string.decrypt(new int[]{34603, 71, 74, 73, 78, 71}), null);
            extras = object.optJSONObject(decrypt_string.decrypt(new int[]{4801, 164, 185, 181, 179, 160}));
            // When the nested object is absent, optJSONObject returns null and AdParser.parse
            // receives null.
            adInfo = AdParser.parse(object.optJSONObject(decrypt_string.decrypt(new int[]{26570, 167, 171, 190, 175, 184, 163, 171, 166, 149, 167, 175, 190, 171})));
        } catch (Exception ignore) {
        }
        return JsResultBuilder.create()
                .setTitle(title)
                .setEventTag(eventTag)
                .setExtras(extras)
                .setAdInfo(adInfo);
    }

    public static JsResultBuilder create() {
        return new JsResultBuilder();
    }

    public JsResultBuilder setAdInfo(AdData adInfo) {
        this.adInfo = adInfo;
        return this;
    }

    public JsResultBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public JsResultBuilder setEventTag(String eventTag) {
        this.eventTag = eventTag;
        return this;
    }

    public JsResultBuilder setExtras(JSONObject extras) {
        this.extras = extras;
        return this;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            // In org.json, put with a null value removes the key, so a null title or eventTag is
            // simply absent from the output.
            object.put(decrypt_string.decrypt(new int[]{49085, 201, 220, 218}), title);
            object.put(decrypt_string.decrypt(new int[]{12808, 100, 105, 106, 109, 100}), eventTag);
            if (extras != null) {
                object.put(decrypt_string.decrypt(new int[]{52625, 244, 233, 229, 227, 240}), extras);
            }
            if (adInfo != null) {
                // The ad data is stored as whatever getJsonSnapshot returns, and fromJson later
                // feeds that object back through AdParser.
                object.put(decrypt_string.decrypt(new int[]{36144, 93, 81, 68, 85, 66, 89, 81, 92, 111, 93, 85, 68, 81}), adInfo.getJsonSnapshot());
            }
        } catch (Exception ignore) {
        }
        return object;
    }
}
