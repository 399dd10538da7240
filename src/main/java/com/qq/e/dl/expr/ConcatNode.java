/*
 * Joins the results of an ordered list of expression parts into one string, for templates that mix
 * plain text with embedded expressions. The three entry points (evaluate against one JSON object,
 * asObject and asString against several) take the same route: they walk the parts in order, append
 * literal parts as they are and append expression nodes by their value. A null or empty list, or
 * any node that yields null, makes the whole result null. Parts that are neither literals nor
 * expression nodes add nothing.
 */
package com.qq.e.dl.expr;

import com.common.decrypt_string;

import java.util.List;

import org.json.JSONObject;

public class ConcatNode extends ExpressionNode {

    /**
     * Parts in output order, as built by the parser's compile step; may be null, in which case
     * every entry point returns null.
     */
    List<ExpressionPart> parts;

    public ConcatNode(List<ExpressionPart> parts) {
        super( decrypt_string.decrypt( new int[]{ 45839} ));
        this.parts = parts;
    }

    @Override
    public ExpressionPart asNode() {
        return this;
    }

    @Override
    Object evaluate(JSONObject jsonObject) {
        if (parts == null || parts.isEmpty()) {
            return null;
        }

        StringBuilder builder = new StringBuilder();

        for (ExpressionPart part : parts) {
            if (part instanceof LiteralPart) {
                builder.append(part.asString(jsonObject));
            } else if (part instanceof ExpressionNode) {
                // A node's value is appended through StringBuilder.append(Object), so non-string
                // results such as numbers are rendered with their toString.
                final Object result = ((ExpressionNode) part).evaluate(jsonObject);
                // One missing value voids the whole string instead of leaving a gap, e.g. "Hi
                // ${name}" with name unresolved gives null, not "Hi ".
                if (result == null) {
                    return null;
                } else {
                    builder.append(result);
                }
            }
        }
        return builder.toString();
    }

    @Override
    public Object asObject(JSONObject... jsonObjects) {
        if (parts == null || parts.isEmpty()) {
            return null;
        }

        StringBuilder builder = new StringBuilder();

        for (ExpressionPart part : parts) {
            if (part instanceof LiteralPart) {
                builder.append(part.asObject(jsonObjects));
            } else if (part instanceof ExpressionNode) {
                final Object result = part.asObject(jsonObjects);
                if (result == null) {
                    return null;
                } else {
                    builder.append(part.asObject(jsonObjects));
                }
            }

        }
        return builder.toString();
    }

    @Override
    public String asString(JSONObject... jsonObjects) {
        if (parts == null || parts.isEmpty()) {
            return null;
        }

        StringBuilder builder = new StringBuilder();

        for (ExpressionPart part : parts) {
            if (part instanceof LiteralPart) {
                builder.append(part.asString(jsonObjects));
            } else if (part instanceof ExpressionNode) {
                // Same all-or-nothing rule as evaluate, applied to each node's string form.
                final String result = part.asString(jsonObjects);
                if (result == null) {
                    return null;
                } else {
                    builder.append(result);
                }
            }

        }

        return builder.toString();
    }
}
