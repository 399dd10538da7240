/*
 * Represents a bracket or comma token as a node whose type is its NodeKind, so the tree builder
 * can match it through getType; it carries no value and cannot be evaluated.
 */
package com.bytedance.adsdk.func.parse.node.impl;

import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.func.parse.type.NodeKind;
import com.bytedance.adsdk.func.parse.type.ValueType;

import org.json.JSONObject;

import java.util.Map;

/** A bracket or an argument separator. Only the tree builder reads it; it has no value. */
public class PunctuationNode implements Node {
    private final NodeKind kind;

    public PunctuationNode(NodeKind kind) {
        this.kind = kind;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> mapWithRoot) {
        throw new IllegalStateException("punctuation has no value: " + describe());
    }

    @Override
    public ValueType getType() {
        return kind;
    }

    @Override
    public String describe() {
        // Any kind other than the two brackets prints as a comma, so a COMMA node describes itself
        // as ",".
        return kind == NodeKind.LEFT_BRACKET ? "(" : kind == NodeKind.RIGHT_BRACKET ? ")" : ",";
    }

    @Override
    public String toString() {
        return describe();
    }
}
