/*
 * Converts between JSON text and objects. JSONObject targets and JSONObject or JSONArray sources
 * are handled directly, and everything else goes to the wrapped JsonSerializer. Both directions
 * pass the text through checkJsonFormat, which compares its start and end with fixed strings and
 * throws on a mismatch only when BridgeLogger is enabled.
 */
package com.bytedance.sdk.component.core;

import com.common.decrypt_string;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonConverter {

    private JsonSerializer serializer;

    static JsonConverter create(JsonSerializer serializer) {
        return new JsonConverter(serializer);
    }

    private JsonConverter(JsonSerializer serializer) {
        this.serializer = serializer;
    }

    <T> T fromJson(String json, Type token) throws JSONException {
        checkJsonFormat(json);
        // The check accepts JSONObject itself or any Class assignable to it; ParameterizedType
        // tokens fall through to the serializer.
        if (token.equals(JSONObject.class)
                || (token instanceof Class && JSONObject.class.isAssignableFrom((Class<?>) token))) {
            return (T) new JSONObject(json);
        }
        return serializer.fromJson(json, token);
    }

    <T> String toJson(T object) {
        // null yields a fixed string and skips checkJsonFormat.
        if (object == null) {
            return decrypt_string.decrypt(new int[]{26092, 151, 145});
        }
        String json = (object instanceof JSONObject || object instanceof JSONArray)
                ? object.toString()
                : serializer.toJson(object);
        checkJsonFormat(json);
        return json;
    }

    private static void checkJsonFormat(String json) {
        // Only the outer ends are examined, not whether the text parses; with logging disabled, a
        // mismatch is ignored and the text is used unchanged.
        if (!json.startsWith(decrypt_string.decrypt(new int[]{6919, 124})) || !json.endsWith(decrypt_string.decrypt(new int[]{40577, 252}))) {
            BridgeLogger.throwIfEnabled(new IllegalArgumentException(decrypt_string.decrypt(new int[]{20617, 217, 232, 251, 232, 228, 169, 224, 250, 169, 231, 230, 253, 169, 232, 229, 229, 230, 254, 236, 237, 169, 253, 230, 169, 235, 236, 169, 197, 224, 250, 253, 169, 230, 251, 169, 195, 218, 198, 199, 200, 251, 251, 232, 240, 165, 169, 251, 232, 254, 218, 253, 251, 224, 231, 238, 179, 131, 169}) + json));
        }
    }
}
