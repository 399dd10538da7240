/*
 * Turns an animation JSON object into an AnimationInfo and supplies helpers that map its stored
 * strings and counts onto ValueAnimator settings. parseAnimation reads each value with opt
 * getters, so missing keys fall back to 0 or an empty string; the interpolator gets an explicit
 * default string instead. parseKeyframes pivots an array of per-fraction objects into per-property
 * TreeMaps. parsePoint turns a two-element JSON array string into coordinates.
 */
package com.bytedance.adsdk.ugeno.animation;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.util.Pair;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.adsdk.ugeno.utils.JsonUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnimationParser {
    public static AnimationInfo parseAnimation(JSONObject json) {
        if (json == null) {
            return null;
        }
        AnimationInfo info = new AnimationInfo();
        // optLong and optInt return 0 when a key is missing or not numeric, so the delay, duration
        // and repeat count default to zero.
        info.setStartDelay(json.optLong(decrypt_string.decrypt(new int[]{10327 ,51 ,50 ,59 ,54 ,46})));
        info.setDuration(json.optLong(decrypt_string.decrypt(new int[]{6900 ,144 ,129 ,134 ,149 ,128 ,157 ,155 ,154})));
        info.setRepeatCount(json.optInt(decrypt_string.decrypt(new int[]{47017 ,217 ,197 ,200 ,208 ,234 ,198 ,220 ,199 ,221})));
        info.setRepeatMode(json.optString(decrypt_string.decrypt(new int[]{8004 ,52 ,40 ,37 ,61 ,0 ,45 ,54 ,33 ,39 ,48 ,45 ,43 ,42})));
        info.setTargetId(json.optString(decrypt_string.decrypt(new int[]{7324 ,232 ,238 ,253 ,242 ,239 ,250 ,243 ,238 ,241 ,211 ,238 ,245 ,251 ,245 ,242})));
        // The second optString argument is the fallback used when the interpolator key is absent.
        info.setInterpolator(json.optString(decrypt_string.decrypt(new int[]{39743 ,75 ,86 ,82 ,86 ,81 ,88 ,121 ,74 ,81 ,92 ,75 ,86 ,80 ,81}), decrypt_string.decrypt(new int[]{281 ,117 ,112 ,119 ,124 ,120 ,107} )));
        info.setPropertyJson(json.optJSONObject(decrypt_string.decrypt(new int[]{40772 ,33 ,34 ,34 ,33 ,39 ,48})));
        // A missing or empty keyframes array leaves keyframes null, and createAnimator then adds
        // no keyframe holders.
        info.setKeyframes(parseKeyframes(json.optJSONArray(decrypt_string.decrypt(new int[]{8978 ,121 ,119 ,107 ,116 ,96 ,115 ,127 ,119 ,97}))));


        return info;
    }

    /**
     * Each array element is one keyframe: a fraction entry plus any number of property entries.
     * Every property other than the fraction key stores its value string under that fraction in
     * the property's TreeMap. For example, [{fraction 0, x "0"}, {fraction 1, x "10"}] gives x →
     * {0.0="0", 1.0="10"}. Non-object elements are skipped.
     */
    public static Map<String, TreeMap<Float,String>> parseKeyframes(JSONArray kj) {
        if (kj == null || kj.length() <= 0) {
            return null;
        }
        Map<String,TreeMap<Float,String>> data = new HashMap<>();
        for (int i = 0; i < kj.length(); i++) {
            JSONObject object = kj.optJSONObject(i);
            if (object == null) {
                continue;
            }
            String fractionKey = decrypt_string.decrypt(new int[]{16420 ,75 ,66 ,66 ,87 ,65 ,80});
            // optDouble yields NaN when the fraction is missing or not numeric, so that object's
            // values are stored under a NaN key, which Float ordering places last.
            float f = (float) object.optDouble(fractionKey);

            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                TreeMap<Float,String> items = data.get(key);
                if (TextUtils.equals(key , fractionKey)) continue;
                // A later object that repeats the same property and fraction overwrites the
                // earlier value in the TreeMap.
                if (!data.containsKey(key) || items == null) {
                    items = new TreeMap<>();
                    Pair<Float,String> p = new Pair<>(f,object.optString(key));
                    items.put(f, object.optString(key));
                    data.put(key,items);
                }else {
                    items.put(f, object.optString(key));
                }

            }
        }
        return data;
    }

    /**
     * Only the one matching string yields REVERSE; any other string, including an empty one,
     * yields RESTART. A null argument throws a NullPointerException.
     */
    public static int parseRepeatMode(String s) {
        if (s.equals(decrypt_string.decrypt(new int[]{52015 ,78 ,67 ,91 ,74 ,93 ,65 ,78 ,91 ,74}))) {
            return ValueAnimator.REVERSE;
        }
        return ValueAnimator.RESTART;
    }

    /**
     * Three names are compared in turn, and any other string, including an empty one, gives a
     * LinearInterpolator. A new instance is returned on each call.
     */
    public static Interpolator parseInterpolator(String s) {
        if (s.equals(decrypt_string.decrypt(new int[]{20279 ,82 ,86 ,68 ,82 ,104 ,94 ,89}))) {
            return new AccelerateInterpolator();
        } else if (s.equals(decrypt_string.decrypt(new int[]{22429 ,248 ,252 ,238 ,248 ,194 ,244 ,243 ,194 ,242 ,232 ,233}))) {
            return new AccelerateDecelerateInterpolator();
        } else if (s.equals(decrypt_string.decrypt(new int[]{1833 ,76 ,72 ,90 ,76 ,118 ,70 ,92 ,93}))) {
            return new DecelerateInterpolator();
        }
        return new LinearInterpolator();
    }

    /**
     * Returns {0, 0} when parseJsonArray yields null or an array whose length is not two.
     * Non-numeric elements become NaN through optDouble.
     */
    public static float[] parsePoint(String point) {
        float[] data = new float[]{0, 0};
        JSONArray ken = JsonUtils.parseJsonArray(point, (JSONArray) null);
        if (ken == null || ken.length() != 2) {
            return data;
        }
        data[0] = (float) ken.optDouble(0);
        data[1] = (float) ken.optDouble(1);
        return data;
    }

    /**
     * Maps the JSON count onto ValueAnimator's count of extra runs: a negative count gives -1
     * (ValueAnimator.INFINITE), 0 gives 1, and n gives n - 1. For example, 3 becomes 2 repeats, so
     * the animation plays three times.
     */
    public static int toRepeatCount(int count) {
        if (count < 0) {
            return -1;
        } else if (count == 0) {
            return 1;
        } else {
            return count - 1;
        }
    }
}
