/*
 * A literal standing for a JSON null. Its numeric and index forms give zero, its object form is
 * null, its value form wraps zero, and its string and display forms return fixed strings; the
 * parser's asLiteral returns one for null input.
 */
package com.qq.e.dl.expr;

import com.common.decrypt_string;

import org.json.JSONObject;

class NullNode extends LiteralPart {

    NullNode() {
        // The wrapped value is null; each override below answers without it.
        super(null);
    }

    @Override
    public int asInt(JSONObject... jsonObjects) {
        return 0;
    }

    @Override
    public int asIndex(JSONObject... jsonObjects) {
        return 0;
    }

    @Override
    public Object asObject(JSONObject... jsonObjects) {
        return null;
    }

    @Override
    public float asFloat(JSONObject... jsonObjects) {
        return 0;
    }

    @Override
    public String asString(JSONObject... jsonObjects) {
        return decrypt_string.decrypt( new int[]{ 31560} );
    }

    @Override
    public Expression asValue(JSONObject... jsonObjects) {
        return new Expression(0);
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt( new int[]{ 3658} );
    }
}
