package com.qq.e.dl.expr;

import java.util.List;

import org.json.JSONObject;

/**
 * Second try of a path that did not resolve step by step: the path's keys joined with dots, as
 * one flat key of the data object.
 */
class PathResolver {
    static Object resolve(JSONObject json, List<PathSegment> segments) {
        if (json == null || segments == null || segments.isEmpty()) {
            return null;
        }
        StringBuilder flat = new StringBuilder();
        for (PathSegment s : segments) {
            if (s.key == null) {
                return null;
            }
            if (flat.length() > 0) {
                flat.append('.');
            }
            flat.append(s.key);
        }
        return json.opt(flat.toString());
    }
}
