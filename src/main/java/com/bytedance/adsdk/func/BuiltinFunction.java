package com.bytedance.adsdk.func;

import org.json.JSONObject;

/**
 * A function that FunctionResolver maps to a hidden name. Nothing in the tree (callers, templates,
 * names) tells what it computes, so it yields no value, as an unknown function does.
 */
public class BuiltinFunction implements ExprFunction {
    @Override
    public Object invoke(JSONObject data, Object[] args) {
        return null;
    }
}
