package com.qq.e.dl.expr;

import org.json.JSONObject;

/**
 * A part evaluated against data: the data objects are tried in order and the first non-null
 * result is the value.
 */
public abstract class ExpressionNode extends ExpressionPart {
    protected final String raw;

    public ExpressionNode(String raw) {
        this.raw = raw;
    }

    abstract Object evaluate(JSONObject jsonObject);

    @Override
    public ExpressionPart asNode() {
        return this;
    }

    @Override
    public Object asObject(JSONObject... jsonObjects) {
        if (jsonObjects == null) {
            return null;
        }
        for (JSONObject json : jsonObjects) {
            if (json == null) {
                continue;
            }
            Object value = evaluate(json);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return raw;
    }
}
