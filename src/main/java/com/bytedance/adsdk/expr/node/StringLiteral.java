/*
 * Holds the text that QuotedStringParser read between quotes, and returns it unchanged on
 * evaluation without reading the map.
 */
package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.func.parse.type.NodeKind;
import com.bytedance.adsdk.func.parse.type.ValueType;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public class StringLiteral implements Node {

    private final String value;

    public StringLiteral(String value) {
        this.value = value;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> mapWithRoot) {
        return this.value;
    }

    @Override
    public ValueType getType() {
        return NodeKind.STRING;
    }

    @Override
    public String describe() {
        // Puts a single quote before the value and appends a fixed suffix. toString reuses this
        // method, so the two outputs always match.
        return "'" + value + decrypt_string.decrypt(new int[]{12844, 11});
    }

    @Override
    public String toString() {
        return describe();
    }
}
