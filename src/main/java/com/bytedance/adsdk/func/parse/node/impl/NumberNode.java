/*
 * Parses a numeric token once, in the constructor. evaluate then returns that same boxed value,
 * and describe gives back the text as written.
 */
package com.bytedance.adsdk.func.parse.node.impl;

import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.func.parse.type.NodeKind;
import com.bytedance.adsdk.func.parse.type.ValueType;

import org.json.JSONObject;

import java.util.Map;

/** A number literal: a decimal is a Double, an integer an Integer, or a Long when it is too big. */
public class NumberNode implements Node {
    private final String text;
    private final Number value;

    public NumberNode(String text) {
        this.text = text;
        // Any '.' makes it a Double, so "3.0" gives 3.0 and not 3. Text without a dot goes to
        // Long.parseLong, which throws NumberFormatException for forms like "1e5".
        if (text.indexOf('.') >= 0) {
            value = Double.parseDouble(text);
        } else {
            long number = Long.parseLong(text);
            // The value is narrowed to Integer when it fits: "42" gives Integer 42, while
            // "2147483648" is one above Integer.MAX_VALUE and stays a Long.
            if (number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE) {
                value = (int) number;
            } else {
                value = number;
            }
        }
    }

    @Override
    public Object evaluate(Map<String, JSONObject> mapWithRoot) {
        return value;
    }

    @Override
    public ValueType getType() {
        return NodeKind.NUMBER;
    }

    @Override
    public String describe() {
        return text;
    }

    @Override
    public String toString() {
        return describe();
    }
}
