/*
 * Returns the same fixed value for any data objects, even none; its inherited asNode gives null,
 * so it is never cached as a node.
 */
package com.qq.e.dl.expr;

import org.json.JSONObject;

/**
 * A fixed value that needs no data.
 */
public class LiteralPart extends ExpressionPart {
    private final Object value;

    public LiteralPart(Object value) {
        this.value = value;
    }

    @Override
    public Object asObject(JSONObject... jsonObjects) {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
