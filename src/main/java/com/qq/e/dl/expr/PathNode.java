/*
 * Resolves a path against a JSON object. The constructor splits the path text once into segments:
 * plain key segments, and index segments marked by a fixed suffix whose number is the text before
 * the last character. evaluate then walks the segments from the root object, each resolving
 * against the previous result. When that walk ends in null, it asks PathResolver.resolve with the
 * same segments.
 */
package com.qq.e.dl.expr;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class PathNode extends ExpressionNode {

    /**
     * Null when the path failed to parse; evaluate then always returns null.
     */
    private final List<PathSegment> segments;

    PathNode(String path) {
        super(path);
        segments = parseSegments(path);
    }

    private List<PathSegment> parseSegments(String path) {
        // Split with a fixed regular expression; String.split drops trailing empty pieces but
        // keeps a leading one.
        String[] parts = path.split( decrypt_string.decrypt( new int[]{ 32072,20,102,52,20,19} ));
        if (parts == null || parts.length <= 0) {
            return null;
        }

        List<PathSegment> segment = new ArrayList<>(parts.length);
        for (String part : parts) {
            // An empty piece, such as one from a leading separator or two adjacent ones,
            // invalidates the whole path.
            if (!TextUtils.isEmpty(part)) {
                if (part.endsWith( decrypt_string.decrypt( new int[]{ 37583,146} ))) {
                    try {
                        // The last character is the index marker, so only the text before it is
                        // parsed.
                        int index = Integer.parseInt(part.substring(0, part.length() - 1));
                        segment.add(new PathSegment(index));
                    } catch (NumberFormatException e) {
                        // A non-numeric index invalidates the whole path rather than skipping the
                        // segment.
                        return null;
                    }

                } else {
                    segment.add(new PathSegment(part));
                }
            } else {
                return null;
            }
        }
        return segment;
    }

    /**
     * Reads the first segment unconditionally, so at least one segment is needed, which evaluate
     * checks; the loop stops at the first null result.
     */
    private Object walk(JSONObject jsonObject) {

        int index = 0;
        Object result = jsonObject;

        do {
            final PathSegment segment = segments.get(index);
            index++;
            result = segment.resolve(result);
        } while (index < segments.size() && result != null);

        return result;
    }

    @Override
    public ExpressionPart asNode() {
        return this;
    }

    @Override
    Object evaluate(JSONObject jsonObject) {
        // A null or empty object, or a path that did not parse, resolves to null without walking.
        if (jsonObject == null || jsonObject.length() <= 0 || segments == null
                || segments.size() <= 0) {
            return null;
        }

        Object result = walk(jsonObject);
        if (result == null) {
            result = PathResolver.resolve(jsonObject, segments);
        }
        return result;
    }
}
