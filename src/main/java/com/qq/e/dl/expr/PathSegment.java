package com.qq.e.dl.expr;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One step of a data path: a key of an object or an index of an array.
 */
class PathSegment {
    final String key;
    final int index;

    PathSegment(String key) {
        this.key = key;
        this.index = -1;
    }

    PathSegment(int index) {
        this.key = null;
        this.index = index;
    }

    /**
     * The child of the value this step names; null when the value has no such child.
     */
    Object resolve(Object value) {
        if (key != null) {
            return value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
        }
        return value instanceof JSONArray ? ((JSONArray) value).opt(index) : null;
    }
}
