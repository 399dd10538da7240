/*
 * Builds an animation description from JSON: a NodeData with id, ratio, delay, duration and url,
 * plus a list of NodeAttr children parsed one by one from an array. Some string fields are
 * evaluated against the widget's data JSON before conversion, so expressions in the template
 * become numbers at parse time. For two child types, distances and points are converted from dp to
 * pixels using the context of the widget's content view. Without that view they are kept as raw
 * numbers. DelayedTask passes the parsed result, with its target widget, to RippleAnimator.
 */
package com.bytedance.adsdk.ugeno.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.adsdk.ugeno.expression.ExpressionEvaluator;
import com.bytedance.adsdk.ugeno.utils.DimensionParser;
import com.bytedance.adsdk.ugeno.utils.GradientParser;
import com.bytedance.adsdk.ugeno.utils.JsonUtils;
import com.bytedance.adsdk.ugeno.utils.NumberParser;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NodeData {
    private String id;
    /**
     * -1 stands for the keyword matched in parse; a missing or non-numeric ratio is stored as 0.
     */
    private float ratio;
    /**
     * Null when the JSON has no children array; an entry is null when that array element is not a
     * JSON object.
     */
    private List<NodeAttr> children;
    /**
     * Milliseconds as read from JSON; 0 when missing or not numeric.
     */
    private long delay;
    private long duration;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getRatio() {
        return ratio;
    }

    public List<NodeAttr> getChildren() {
        return children;
    }

    public void setChildren(List<NodeAttr> children) {
        this.children = children;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns null for null or empty text, and for text that is not a JSON object after printing
     * the parse error.
     */
    public static NodeData parse(String json, BaseWidget widget) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            return parse(jsonObject, widget);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static NodeData parse(JSONObject jsonObject, BaseWidget widget) {
        return parse(jsonObject, null, widget);
    }

    /**
     * When data is given, JsonUtils.merge is applied to it and each child before that child is
     * parsed; widget must be non-null because its data JSON is read for the duration.
     */
    public static NodeData parse(JSONObject jsonObject, JSONObject data, BaseWidget widget) {
        if (jsonObject == null) {
            return null;
        }

        NodeData model = new NodeData();

        model.setId(jsonObject.optString(decrypt_string.decrypt(new int[]{43021, 98, 127, 105, 104, 127, 100, 99, 106})));
        String ratio = jsonObject.optString(decrypt_string.decrypt(new int[]{19032, 52, 55, 55, 40}));
        // The keyword is compared first; a missing key gives an empty string, which parseFloat
        // rejects, so the ratio becomes 0.0.
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{1511, 142, 137, 129, 142, 137, 142, 147, 130}), ratio)) {
            model.setRatio(-1);
        } else {
            try {
                float re = Float.parseFloat(ratio);
                model.setRatio(re);
            } catch (NumberFormatException e) {
                model.setRatio(0.0f);
            }
        }

        // optLong with default 0 covers both a missing key and a non-numeric value.
        model.setDelay(jsonObject.optLong(decrypt_string.decrypt(new int[]{45584, 116, 101, 98, 113, 100, 121, 127, 126}), 0));
        String duration = jsonObject.optString(decrypt_string.decrypt(new int[]{18916, 151, 144, 133, 150, 144, 160, 129, 136, 133, 157}));
        // The duration may be an expression; after evaluation it is parsed with 0 passed as the
        // fallback.
        duration = ExpressionEvaluator.evaluate(duration, widget.getDataJson());
        model.setDuration(NumberParser.parseLong(duration, 0L));

        model.setUrl(jsonObject.optString(decrypt_string.decrypt(new int[]{58132, 120, 123, 123, 100, 89, 123, 112, 113})));

        // optJSONArray gives null for a missing or non-array value, leaving children null instead
        // of an empty list.
        JSONArray children = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{53048, 89, 86, 81, 85, 89, 76, 87, 74, 75}));
        if (children != null) {
            List<NodeData.NodeAttr> result = new ArrayList<>();

            for (int i = 0; i < children.length(); i++) {
                // optJSONObject gives null for a non-object element, and NodeAttr.parse then
                // returns null, which is still added to keep positions aligned with the array.
                JSONObject child = children.optJSONObject(i);
                if(data!=null){
                    JsonUtils.merge(data, child);
                }
                NodeData.NodeAttr nodeAttr = NodeAttr.parse(child, widget);
                result.add(nodeAttr);
            }
            model.setChildren(result);
        }

        return model;
    }

    /**
     * One child entry of the animation. Which fields are filled, and in what units, depends on its
     * type string.
     */
    public static class NodeAttr {
        private String type;
        private String label;
        private String hint;
        private String value;
        private float radius;
        private float padding;
        private float scale;
        private long delay;
        private long time;
        private float[] points;

        public long getDelay() {
            return delay;
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }

        public float getScale() {
            return scale;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public float getPadding() {
            return padding;
        }

        public void setPadding(float padding) {
            this.padding = padding;
        }

        public float getRadius() {
            return radius;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public float[] getPoints() {
            return points;
        }

        public void setPoints(float[] points) {
            this.points = points;
        }

        public String getLabel() {
            return label;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * Returns null for a null object; widget must be non-null because its content view and
         * data JSON are read.
         */
        public static NodeAttr parse(JSONObject jsonObject, BaseWidget widget) {
            if (jsonObject == null) {
                return null;
            }

            NodeAttr child = new NodeAttr();

            // optLong without a default yields 0 for a missing or non-numeric delay.
            child.setDelay(jsonObject.optLong(decrypt_string.decrypt(new int[]{44272, 148, 133, 130, 145, 132, 153, 159, 158})));
            String scale = jsonObject.optString(decrypt_string.decrypt(new int[]{14834, 158, 157, 157, 130}));
            // Same rule as the parent ratio: the keyword gives -1, and a missing or unparsable
            // value gives 0.0.
            if (TextUtils.equals(decrypt_string.decrypt(new int[]{23283, 154, 157, 149, 154, 157, 154, 135, 150}), scale)) {
                child.setScale(-1);
            } else {
                try {
                    float s = Float.parseFloat(scale);
                    child.setScale(s);
                } catch (NumberFormatException e) {
                    child.setScale(0.0f);
                }
            }

            child.setValue(jsonObject.optString(decrypt_string.decrypt(new int[]{17132, 128, 131, 131, 156, 161, 131, 136, 137})));

            child.setType(jsonObject.optString(decrypt_string.decrypt(new int[]{22036, 96, 109, 100, 113})));
            // The hint is read only for this one type; for any other type it stays null.
            if (TextUtils.equals(child.getType(), decrypt_string.decrypt(new int[]{29971, 97, 122, 99, 99, 127, 118}))) {
                child.setHint(jsonObject.optString(decrypt_string.decrypt(new int[]{58869, 135, 156, 133, 133, 153, 144, 182, 154, 153, 154, 135})));
            }

            // context stays null when the widget has no content view. That turns off the dp
            // conversion below and sends those types to the final else branch.
            Context context = null;
            View contentView = widget.getContentView();
            if (contentView != null) {
                context = contentView.getContext();
            }
            if (TextUtils.equals(child.getType(), decrypt_string.decrypt(new int[]{5863, 133, 134, 132, 140, 128, 149, 136, 146, 137, 131, 164, 136, 139, 136, 149}))) {
                final String padding = decrypt_string.decrypt(new int[]{2168, 14, 25, 20, 13, 29, 62, 10, 23, 21});
                final String radius = decrypt_string.decrypt(new int[]{55447, 225, 246, 251, 226, 242, 195, 248});
                String hintColor = jsonObject.optString(radius);
                hintColor = ExpressionEvaluator.evaluate(hintColor, widget.getDataJson());
                int bgColorInt = GradientParser.parseColor(jsonObject.optString(padding));
                int hintColorInt = GradientParser.parseColor(hintColor);
                child.setPadding(bgColorInt);
                child.setRadius(hintColorInt);

            } else if ((TextUtils.equals(child.getType(), decrypt_string.decrypt(new int[]{53046, 66, 68, 87, 88, 69, 90, 87, 66, 83, 110})) || TextUtils.equals(child.getType(), decrypt_string.decrypt(new int[]{33183, 235, 237, 254, 241, 236, 243, 254, 235, 250, 198}))) && context != null) {
                try {
                    float p = DimensionParser.dipToPx(context, (float) jsonObject.optDouble(decrypt_string.decrypt(new int[]{2168, 14, 25, 20, 13, 29, 62, 10, 23, 21})));
                    float r = DimensionParser.dipToPx(context, (float) jsonObject.optDouble(decrypt_string.decrypt(new int[]{55447, 225, 246, 251, 226, 242, 195, 248})));
                    child.setPadding(p);
                    child.setRadius(r);
                } catch (Exception e) {
                    Log.e(decrypt_string.decrypt(new int[]{33539, 98, 109, 106, 110, 98, 119, 106, 108, 109}), decrypt_string.decrypt(new int[]{7717, 68, 75, 76, 72, 68, 81, 76, 74, 75, 5}));
                }
            } else {
                // optDouble returns NaN for a missing or non-numeric key, so here padding and
                // radius become NaN rather than 0.
                child.setPadding((float) jsonObject.optDouble(decrypt_string.decrypt(new int[]{2168, 14, 25, 20, 13, 29, 62, 10, 23, 21})));
                child.setRadius((float) jsonObject.optDouble(decrypt_string.decrypt(new int[]{55447, 225, 246, 251, 226, 242, 195, 248})));
            }

            // Plain string with no expression evaluation; empty when the key is missing.
            child.setLabel(jsonObject.optString(decrypt_string.decrypt(new int[]{62933, 188, 187, 161, 176, 167, 165, 186, 185, 180, 161, 186, 167})));

            // Evaluated as an expression first, then parsed with 0 passed as the fallback.
            String time = jsonObject.optString(decrypt_string.decrypt(new int[]{2283, 152, 159, 138, 153, 159, 175, 142, 135, 138, 146}));
            time = ExpressionEvaluator.evaluate(time, widget.getDataJson());
            Log.d(decrypt_string.decrypt(new int[]{62153, 157, 136, 142}), decrypt_string.decrypt(new int[]{50479, 76, 93, 74, 78, 91, 74, 110, 65, 70, 66, 78, 91, 70, 64, 65, 98, 64, 75, 74, 67, 21, 15}));
            child.setTime(NumberParser.parseLong(time, 0));

            JSONArray points = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{24910, 56, 47, 34, 59, 43, 61}));
            // A missing or empty array leaves points null.
            if (points != null && points.length() > 0) {
                float[] pts = new float[points.length()];
                // Uses the same type-and-context test as padding and radius, so the points share
                // their units: pixels for these two types when a context exists, raw numbers
                // otherwise.
                if ((TextUtils.equals(child.getType(), decrypt_string.decrypt(new int[]{53046, 66, 68, 87, 88, 69, 90, 87, 66, 83, 110}))||TextUtils.equals(child.getType(),decrypt_string.decrypt(new int[]{33183, 235, 237, 254, 241, 236, 243, 254, 235, 250, 198})))&&context!=null) {
                    for (int i = 0; i < points.length(); i++) {
                        // A non-numeric element gives NaN from optDouble, which is passed on to
                        // the conversion.
                        pts[i] = DimensionParser.dipToPx(context, (float) points.optDouble(i));
                    }
                }else{
                    for (int i = 0; i < points.length(); i++) {
                        pts[i] = (float) points.optDouble(i);
                    }
                }
                child.setPoints(pts);
            }
            return child;
        }
    }
}
