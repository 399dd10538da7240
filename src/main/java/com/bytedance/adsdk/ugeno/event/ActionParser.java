package com.bytedance.adsdk.ugeno.event;

import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.expression.ExpressionEvaluator;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads one event action, written as a JSON object: "action" and "target" name it, "params" holds
 * its parameters, whose values may be expressions evaluated against the event's data.
 */
final class ActionParser {
    private ActionParser() {
    }

    /** The action, or null for empty text or text that is not a JSON object. */
    static EventConfig.EventAction parse(String text, JSONObject data) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
        EventConfig.EventAction action = new EventConfig.EventAction();
        String name = json.optString("action");
        if (!TextUtils.isEmpty(name)) {
            action.setAction(name);
        }
        action.setTarget(json.optString("target", null));
        JSONObject params = json.optJSONObject("params");
        if (params != null) {
            Map<String, String> values = new HashMap<>();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, ExpressionEvaluator.evaluate(params.optString(key), data));
            }
            action.setParams(values);
        }
        return action;
    }
}
