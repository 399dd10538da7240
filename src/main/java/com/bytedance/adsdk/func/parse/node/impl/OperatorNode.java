/*
 * Applies an Operator to the operand nodes given by setOperands; until that call it is only a
 * token. getType returns the Operator itself. Logical operators are handled before the operands
 * are evaluated, and all others evaluate left and then right.
 */
package com.bytedance.adsdk.func.parse.node.impl;

import com.bytedance.adsdk.f.f.ci.arithmetic.Addition;
import com.bytedance.adsdk.f.f.ci.arithmetic.Division;
import com.bytedance.adsdk.f.f.ci.arithmetic.Equal;
import com.bytedance.adsdk.f.f.ci.arithmetic.GreaterThan;
import com.bytedance.adsdk.f.f.ci.arithmetic.LessThan;
import com.bytedance.adsdk.f.f.ci.arithmetic.Multiplication;
import com.bytedance.adsdk.f.f.ci.arithmetic.Remainder;
import com.bytedance.adsdk.f.f.ci.arithmetic.Subtraction;
import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.func.parse.type.Operator;
import com.bytedance.adsdk.func.parse.type.ValueType;

import org.json.JSONObject;

import java.util.Map;

/**
 * An operator token; in the tree, the operator applied to its operands (only the right one for
 * '!'). Arithmetic and comparisons take numbers; '+' joins as text when an operand is not a
 * number; '==' and '!=' compare numbers by value and other values with equals; '&&' and '||'
 * evaluate the right side only when needed and count only Boolean.TRUE as true.
 */
public class OperatorNode implements Node {
    private final Operator operator;
    /**
     * Both stay null until setOperands. describe treats a null right as a bare token and prints
     * only the symbol.
     */
    private Node left;
    private Node right;

    public OperatorNode(Operator operator) {
        this.operator = operator;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperands(Node left, Node right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> mapWithRoot) {
        // Handled apart from the rest so that && and || skip the right side. In "a && b", b is not
        // evaluated unless a gives Boolean.TRUE.
        switch (operator) {
            case AND:
                return isTrue(left.evaluate(mapWithRoot)) && isTrue(right.evaluate(mapWithRoot));
            case OR:
                return isTrue(left.evaluate(mapWithRoot)) || isTrue(right.evaluate(mapWithRoot));
            case NOT:
                // NOT reads only right, so its left may be null.
                return !isTrue(right.evaluate(mapWithRoot));
            default:
                break;
        }
        Object a = left.evaluate(mapWithRoot);
        Object b = right.evaluate(mapWithRoot);
        switch (operator) {
            case PLUS:
                if (a instanceof Number && b instanceof Number) {
                    return Addition.add((Number) a, (Number) b);
                }
                // Falls back to text joining. "a" + 1 gives "a1" and 1 + "a" gives "1a", and a
                // null operand is joined as "null".
                return String.valueOf(a) + b;
            case MINUS:
                // These casts throw ClassCastException when an operand is not a Number.
                return Subtraction.subtract((Number) a, (Number) b);
            case MULTIPLY:
                return Multiplication.multiply((Number) a, (Number) b);
            case DIVIDE:
                return Division.divide((Number) a, (Number) b);
            case REMAINDER:
                return Remainder.remainder((Number) a, (Number) b);
            case EQUAL:
                return same(a, b);
            case NOT_EQUAL:
                return !same(a, b);
            case GREATER:
                // Only the right operand is cast; the left goes to the comparison as a plain
                // Object.
                return GreaterThan.greaterThan(a, (Number) b);
            case LESS:
                return LessThan.lessThan(a, (Number) b);
            case GREATER_EQUAL:
                // >= is worked out as not-less-than: for 3 >= 3, lessThan gives false, so the
                // result is true. The same holds for <= with greaterThan.
                return !(Boolean) LessThan.lessThan(a, (Number) b);
            case LESS_EQUAL:
                return !(Boolean) GreaterThan.greaterThan(a, (Number) b);
            default:
                // Any Operator constant without a case above throws here, so a new operator needs
                // its own branch.
                throw new IllegalStateException("operator out of place: " + operator.getSymbol());
        }
    }

    private static boolean isTrue(Object value) {
        return Boolean.TRUE.equals(value);
    }

    /**
     * Numbers are compared through Equal, so an Integer and a Double go by value and not by boxed
     * type. Two nulls are equal, and null never equals a value.
     */
    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Equal.equal((Number) a, (Number) b);
        }
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public ValueType getType() {
        return operator;
    }

    @Override
    public String describe() {
        if (right == null) {
            return operator.getSymbol();
        }
        // A missing left gives the prefix form, such as "!x" for NOT.
        return left == null ? operator.getSymbol() + right.describe()
                : left.describe() + operator.getSymbol() + right.describe();
    }

    @Override
    public String toString() {
        return describe();
    }
}
