package com.qq.e.dl.expr;

import org.json.JSONObject;

/**
 * A compiled template value: a literal or a node evaluated against the data objects. Numbers are
 * read from the value's number or its text; anything else gives 0.
 */
public abstract class ExpressionPart {
    public abstract Object asObject(JSONObject... jsonObjects);

    /**
     * The part as it is cached: a node gives itself, a literal null (it needs no evaluation).
     */
    public ExpressionPart asNode() {
        return null;
    }

    public String asString(JSONObject... jsonObjects) {
        Object value = asObject(jsonObjects);
        return value == null ? null : String.valueOf(value);
    }

    private double asNumber(JSONObject... jsonObjects) {
        Object value = asObject(jsonObjects);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value != null) {
            try {
                return Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException ignored) {
                // not a number
            }
        }
        return 0;
    }

    public int asInt(JSONObject... jsonObjects) {
        return (int) asNumber(jsonObjects);
    }

    /**
     * The value as a list index: negative values give 0.
     */
    public int asIndex(JSONObject... jsonObjects) {
        return Math.max(0, asInt(jsonObjects));
    }

    public float asFloat(JSONObject... jsonObjects) {
        return (float) asNumber(jsonObjects);
    }

    /**
     * True for a true boolean, a non-zero number or the text "true".
     */
    public boolean asBoolean(JSONObject... jsonObjects) {
        Object value = asObject(jsonObjects);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        return value != null && "true".equalsIgnoreCase(value.toString().trim());
    }

    /**
     * A size in dp (TextComponent's text size) as px.
     */
    public int getSize(JSONObject... jsonObjects) {
        return asValue(jsonObjects).resolve(0, 0);
    }

    /**
     * The value as a layout dimension.
     */
    public Expression asValue(JSONObject... jsonObjects) {
        return Expression.parse(asObject(jsonObjects));
    }
}
