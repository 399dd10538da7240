package com.bytedance.adsdk.func.parse.node;

import com.bytedance.adsdk.func.parse.type.ValueType;

import org.json.JSONObject;

import java.util.Map;

/** A token of an expression and, once the tree is built, a node of it. */
public interface Node {
    /** The value of this node over the named JSON roots. */
    Object evaluate(Map<String, JSONObject> mapWithRoot);

    ValueType getType();

    /** The node written back as expression text. */
    String describe();
}
