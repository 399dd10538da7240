/*
 * Turns a flat token list into an expression tree by recursive descent, with one shared cursor,
 * index, that every method advances as it consumes tokens. build starts at ternary, which calls
 * binary for the condition; binary calls operand for each side, and operand recurses back into
 * ternary inside brackets and function arguments. Punctuation is consumed only through accept and
 * expect, and error tags each message with the whole expression text.
 */
package com.bytedance.adsdk.func.parse.tree;

import com.bytedance.adsdk.expr.node.FunctionNode;
import com.bytedance.adsdk.expr.node.TernaryNode;
import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.func.parse.node.impl.OperatorNode;
import com.bytedance.adsdk.func.parse.type.NodeKind;
import com.bytedance.adsdk.func.parse.type.Operator;
import com.bytedance.adsdk.func.parse.type.ValueType;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the tree of an expression from its tokens in source order. Binary operators bind by
 * their priority and group from the left; '!' applies to the operand after it; a ? b : c binds
 * loosest and groups from the right; brackets group; a function name takes the bracketed,
 * comma-separated arguments after it. Any token out of place throws IllegalArgumentException.
 */
public final class TreeBuilder {
    private final List<Node> tokens;
    private final String expression;
    private int index;

    private TreeBuilder(List<Node> tokens, String expression) {
        this.tokens = tokens;
        this.expression = expression;
    }

    public static Node build(List<Node> tokens, String expression, int end) {
        TreeBuilder builder = new TreeBuilder(tokens, expression);
        Node root = builder.ternary();
        // Tokens left over after the top-level ternary mean a stray token: for "a b", a is parsed,
        // binary stops at b because it is not an operator, and this throws unexpected 'b'.
        if (builder.index < tokens.size()) {
            throw builder.error("unexpected '" + tokens.get(builder.index).describe() + "'");
        }
        return root;
    }

    private Node ternary() {
        // Starting at OR's priority lets binary take every binary operator but stop at ? and :,
        // whose priority is 1.
        Node condition = binary(Operator.OR.getPriority());
        if (!accept(Operator.QUESTION)) {
            return condition;
        }
        // Both branches recurse into ternary, so a ? b : c ? d : e groups as a ? b : (c ? d : e),
        // and a nested ternary can also sit in the then branch.
        Node thenValue = ternary();
        expect(Operator.COLON);
        Node elseValue = ternary();
        TernaryNode node = new TernaryNode();
        node.setCondition(condition);
        node.setThen(thenValue);
        node.setElse(elseValue);
        return node;
    }

    private Node binary(int minPriority) {
        Node left = operand();
        while (index < tokens.size()) {
            ValueType type = tokens.get(index).getType();
            if (!(type instanceof Operator) || type == Operator.NOT || type == Operator.QUESTION
                    || type == Operator.COLON || ((Operator) type).getPriority() < minPriority) {
                break;
            }
            OperatorNode node = (OperatorNode) tokens.get(index++);
            // Parsing the right side at priority + 1 makes equal-priority operators group from the
            // left: in 1 - 2 - 3, the inner call takes only 2 because the second '-' (priority 6)
            // is below 7, so the loop builds (1 - 2) - 3.
            Node right = binary(((Operator) type).getPriority() + 1);
            node.setOperands(left, right);
            left = node;
        }
        return left;
    }

    private Node operand() {
        if (index >= tokens.size()) {
            throw error("operand missing at the end");
        }
        Node token = tokens.get(index++);
        ValueType type = token.getType();
        // '!' takes only the next operand, not a binary expression, so !a && b becomes (!a) && b,
        // and its left operand is set to null.
        if (type == Operator.NOT) {
            ((OperatorNode) token).setOperands(null, operand());
            return token;
        }
        if (type == NodeKind.LEFT_BRACKET) {
            Node inner = ternary();
            expect(NodeKind.RIGHT_BRACKET);
            return inner;
        }
        // A function token must be followed by a bracket. f() gives an empty argument array, and
        // each argument is parsed as a full ternary.
        if (token instanceof FunctionNode) {
            expect(NodeKind.LEFT_BRACKET);
            List<Node> args = new ArrayList<>();
            if (!accept(NodeKind.RIGHT_BRACKET)) {
                do {
                    args.add(ternary());
                } while (accept(NodeKind.COMMA));
                expect(NodeKind.RIGHT_BRACKET);
            }
            ((FunctionNode) token).setArgs(args.toArray(new Node[0]));
            return token;
        }
        // An operator other than '!', a closing bracket or a comma here means an operand is
        // missing, as in "1 + * 2".
        if (type instanceof Operator || type == NodeKind.RIGHT_BRACKET || type == NodeKind.COMMA) {
            throw error("operand expected before '" + token.describe() + "'");
        }
        return token;
    }

    private boolean accept(ValueType type) {
        if (index < tokens.size() && tokens.get(index).getType() == type) {
            index++;
            return true;
        }
        return false;
    }

    private void expect(ValueType type) {
        if (!accept(type)) {
            throw error("expected " + type + (index < tokens.size() ? " before '" + tokens.get(index).describe() + "'" : " at the end"));
        }
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(message + " in: " + expression);
    }
}
