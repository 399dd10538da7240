/*
 * Evaluates a ternary node. evaluate forwards its single object to asObject, which tests the
 * condition against the same objects and then evaluates only the chosen branch.
 */
package com.qq.e.dl.expr;

import org.json.JSONObject;

/**
 * condition ? then : else. The condition is read as a boolean; a missing then branch gives null.
 */
class ConditionalPart extends ExpressionNode {
    private final ExpressionPart condition;
    private final ExpressionPart ifTrue;
    private final ExpressionPart ifFalse;

    ConditionalPart(ExpressionPart condition, ExpressionPart ifTrue, ExpressionPart ifFalse, String raw) {
        super(raw);
        this.condition = condition;
        this.ifTrue = ifTrue;
        this.ifFalse = ifFalse;
    }

    @Override
    Object evaluate(JSONObject jsonObject) {
        return asObject(jsonObject);
    }

    @Override
    public Object asObject(JSONObject... jsonObjects) {
        ExpressionPart branch = condition.asBoolean(jsonObjects) ? ifTrue : ifFalse;
        // Only the chosen branch is evaluated, and if that branch is null the result is null.
        return branch == null ? null : branch.asObject(jsonObjects);
    }
}
