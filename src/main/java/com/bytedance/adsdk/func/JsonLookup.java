/*
 * Reads a string from two nested JSON objects, with a fallback default. With exactly three
 * arguments it takes a fixed top-level object from data, then the object named by the layer
 * argument, then the string under the key. A missing level or an empty result gives the default,
 * and any other argument count gives null.
 */
package com.bytedance.adsdk.func;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

public class JsonLookup implements ExprFunction {
    @Override
    public Object invoke(JSONObject data, Object[] args) {
        if (args != null && args.length == 3)
            // 参数固定为3个：key（0）、layer（1）、default_value（2）
            // 参数0：需要获取的key值
            // 参数1：元素所在的层级名称
            // 参数2：未找到时返回的默认值
        {
            // String.valueOf makes a null default come back as the text "null".
            String defaultValue = String.valueOf(args[2]);
            String layer = String.valueOf(args[1]);
            String key = String.valueOf(args[0]);
            if (TextUtils.isEmpty(key)) {
                return defaultValue;
            }
            if (data == null) {
                return defaultValue;
            }
            JSONObject layerObject = data.optJSONObject(decrypt_string.decrypt(new int[]{54745, 176, 232, 225, 183}));
            if (layerObject == null) {
                return defaultValue;
            }

            JSONObject keyObject = layerObject.optJSONObject(layer);
            if (keyObject == null) {
                return defaultValue;
            }
            // optString gives an empty string for a missing key, which the next check turns into
            // the default.
            String result = keyObject.optString(key);
            if (TextUtils.isEmpty(result)) {
                return defaultValue;
            }

            return result;
        }
        return null;
    }
}
