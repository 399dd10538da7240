package com.bytedance.adsdk.ugeno.expression;

import org.json.JSONObject;

/** Parses template expressions; the parsed expression is evaluated against a data object. */
public interface Resolver {
    /** The parsed expression, or null when the text is not one. */
    Expression parse(String text);

    interface Expression {
        Object evaluate(JSONObject data);
    }
}
