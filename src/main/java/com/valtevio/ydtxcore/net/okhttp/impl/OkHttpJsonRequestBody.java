/*
 * Sends a JSON string as a request body, with a media type parsed once from a decoded string. Each
 * setter overwrites the single stored string, built from raw text, a JSONArray, a JSONObject or a
 * Map, so the last call wins. writeTo encodes that string as UTF-8.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import org.json.JSONArray;
import org.json.JSONObject;

public class OkHttpJsonRequestBody extends RequestBody {
    public final static MediaType json_mediaType = MediaType.parse(decrypt_string.decrypt(new int[]{8088, 249, 232, 232, 244, 241, 251, 249, 236, 241, 247, 246, 183, 242, 235, 247, 246, 163, 251, 240, 249, 234, 235, 253, 236, 165, 237, 236, 254, 181, 160}));

    private String jsonStr;

    public OkHttpJsonRequestBody setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
        return this;
    }

    public OkHttpJsonRequestBody setJsonArray(JSONArray array) {
        this.jsonStr = array.toString();
        return this;
    }

    public OkHttpJsonRequestBody setJsonObject(JSONObject object) {
        this.jsonStr = object.toString();
        return this;
    }

    public OkHttpJsonRequestBody setMap(Map<String, Object> map) {
        // Values are converted by JSONObject's map constructor and serialized at once, so later
        // changes to the map are not sent.
        this.jsonStr = new JSONObject(map).toString();
        return this;
    }

    @Override
    public MediaType contentType() {
        return json_mediaType;
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        // contentLength is not overridden, so OkHttp sees the default length of -1.
        bufferedSink.writeUtf8(getJsonStr());
    }

    protected String getJsonStr() {
        // Example: a null string, an empty one or no setter call at all writes {}.
        if (!TextUtils.isEmpty(jsonStr)) return jsonStr;
        return new JSONObject().toString();
    }
}
