/*
 * Reads a value out of JSON by following a path. The path is split into segments, and each segment
 * is looked up in the current object, going down one level per segment. The walk starts from the
 * map entry stored under a fixed key. A segment may carry an integer between two marker strings to
 * pick one element of a JSONArray. Missing keys, bad indexes and intermediate values that are
 * neither objects nor strings end the walk with null.
 */
package com.bytedance.adsdk.expr.node;

import android.text.TextUtils;

import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.func.parse.type.NodeKind;
import com.bytedance.adsdk.func.parse.type.ValueType;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPathNode implements Node {
    private final String path;

    public JsonPathNode(String path) {
        this.path = path;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> mapWithRoot) {
        if (mapWithRoot != null && mapWithRoot.size() > 0) {
            JSONObject root = mapWithRoot.get(decrypt_string.decrypt(new int[]{24826, 158, 159, 156, 155, 143, 150,
                    142, 165, 145, 159, 131}));
            Object value = resolve(path, root);
            // org.json uses JSONObject.NULL for an explicit JSON null; it is turned into a plain
            // null for callers.
            return value == JSONObject.NULL ? null : value;
        } else {
            return null;
        }
    }

    @Override
    public ValueType getType() {
        return NodeKind.JSON_PATH;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{27719, 17, 38, 53, 46, 38, 37, 43, 34, 9, 40, 35, 34, 103, 28, 43, 46,
                51, 34, 53, 38, 43, 52, 122}) + path + decrypt_string.decrypt(new int[]{47500, 209});
    }

    @Override
    public String describe() {
        return path;
    }

    public Object resolve(String path, JSONObject json) {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            // String.split treats its argument as a regular expression, so the separator text is
            // matched as a pattern.
            String[] paths = path.split(decrypt_string.decrypt(new int[]{58225, 45, 95}));
            return resolveSegment(paths, 0, json);
        }
    }

    private Object resolveSegment(String[] paths, int index, JSONObject json) {
        if (paths == null || paths.length <= 0 || index >= paths.length || json == null) {
            return null;
        }
        String curSegment = paths[index];
        int arrayStart = curSegment.indexOf(decrypt_string.decrypt(new int[]{30267, 96}));
        int arrayEnd = curSegment.indexOf(decrypt_string.decrypt(new int[]{55963, 198}));
        Object value = null;
        // A segment is read as indexed only when both markers are present and the start marker
        // comes first. For example, key, marker, 2, marker looks up key as an array and takes
        // element 2.
        if (arrayStart >= 0 && arrayEnd >= 0 && arrayStart <= arrayEnd) {
            String key = curSegment.substring(0, arrayStart);
            int arrayIndex;
            try {
                // An empty or non-numeric text between the markers makes the whole lookup return
                // null.
                arrayIndex = Integer.parseInt(curSegment.substring(arrayStart + 1, arrayEnd));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
            Object array = json.opt(key);
            if (array instanceof JSONArray) {
                // org.json's opt returns null, rather than throwing, for an index outside the
                // array.
                value = ((JSONArray) array).opt(arrayIndex);
            }
        } else {
            value = json.opt(curSegment);
        }
        if (index == paths.length - 1) {
            return value;
        } else {
            // A string found at an intermediate step is parsed as a JSON object, so nested JSON
            // held inside a string can still be walked. If parsing fails, the raw string is
            // returned and the remaining segments are ignored.
            if (value instanceof String) {
                try {
                    return resolveSegment(paths, index + 1, new JSONObject((String) value));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return value;
            } else if (value instanceof JSONObject) {
                return resolveSegment(paths, index + 1, (JSONObject) value);
            }
            // Any other intermediate value cannot be descended into. This includes a JSONArray
            // reached by a segment without an index.
            return null;
        }
    }
}
