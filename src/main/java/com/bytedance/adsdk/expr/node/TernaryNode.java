/*
 * Picks between two nodes using a condition node. The parser fills in the three parts through the
 * TernaryTarget setters, and all three must be set before evaluate or describe runs.
 */
package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.func.parse.node.TernaryTarget;
import com.bytedance.adsdk.func.parse.type.NodeKind;
import com.bytedance.adsdk.func.parse.type.ValueType;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public class TernaryNode implements TernaryTarget {
    private Node condition;
    private Node thenValue;
    private Node elseValue;

    public TernaryNode() {
    }

    @Override
    public Object evaluate(Map<String, JSONObject> mapWithRoot) {
        // The condition must evaluate to a Boolean or null; any other type causes a
        // ClassCastException at this cast.
        Boolean result = (Boolean) condition.evaluate(mapWithRoot);
        // A null condition returns null without evaluating either branch. Otherwise only the
        // chosen branch is evaluated, so the other branch's lookups and function calls never run.
        if (result == null) {
            return null;
        } else if (result) {
            return thenValue.evaluate(mapWithRoot);
        } else {
            return elseValue.evaluate(mapWithRoot);
        }
    }

    @Override
    public ValueType getType() {
        return NodeKind.TERNARY;
    }

    @Override
    public void setCondition(Node condition) {
        this.condition = condition;
    }

    @Override
    public void setThen(Node thenValue) {
        this.thenValue = thenValue;
    }

    @Override
    public void setElse(Node elseValue) {
        this.elseValue = elseValue;
    }

    @Override
    public String describe() {
        return condition.describe() + decrypt_string.decrypt(new int[]{62023, 120}) + thenValue.describe()
                + decrypt_string.decrypt(new int[]{37792, 154}) + elseValue.describe();
    }

    @Override
    public String toString() {
        return describe();
    }
}
