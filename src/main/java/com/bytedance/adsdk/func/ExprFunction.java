package com.bytedance.adsdk.func;

import org.json.JSONObject;

/** A function callable by name from an expression, with the data and the argument values. */
public interface ExprFunction {
    Object invoke(JSONObject data, Object[] args);
}
