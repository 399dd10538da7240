package com.bytedance.adsdk.func.parse.type;

/**
 * Operators of the expression language with their text and binding priority (higher binds
 * tighter). QUESTION and COLON make up the ternary a ? b : c.
 */
public enum Operator implements ValueType {
    QUESTION("?", 1),
    COLON(":", 1),
    OR("||", 2),
    AND("&&", 3),
    EQUAL("==", 4),
    NOT_EQUAL("!=", 4),
    GREATER(">", 5),
    LESS("<", 5),
    GREATER_EQUAL(">=", 5),
    LESS_EQUAL("<=", 5),
    PLUS("+", 6),
    MINUS("-", 6),
    MULTIPLY("*", 7),
    DIVIDE("/", 7),
    REMAINDER("%", 7),
    NOT("!", 8);

    private final String symbol;
    private final int priority;

    Operator(String symbol, int priority) {
        this.symbol = symbol;
        this.priority = priority;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getPriority() {
        return priority;
    }

    /** The operator written as text, or null. */
    public static Operator find(String text) {
        for (Operator operator : values()) {
            if (operator.symbol.equals(text)) {
                return operator;
            }
        }
        return null;
    }

    /**
     * Whether an operand must come next after a token of this type: after an operator, an opening
     * bracket or an argument separator. There a '-' starts a negative number.
     */
    public static boolean isOperand(ValueType type) {
        return type instanceof Operator || type == NodeKind.LEFT_BRACKET || type == NodeKind.COMMA;
    }
}
