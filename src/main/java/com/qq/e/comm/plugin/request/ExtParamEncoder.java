package com.qq.e.comm.plugin.request;

import java.util.Map;

import org.json.JSONObject;

/**
 * The developer's extra params as the request's feature parameter: the map as a JSON object
 * (its encoding is not in the tree); none for an empty map.
 */
class ExtParamEncoder {
    static String encode(Map<String, String> params, int version) {
        return params == null || params.isEmpty() ? null : new JSONObject(params).toString();
    }
}
