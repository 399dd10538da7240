package com.bytedance.adsdk.func.parse.chars;

/** Character classes of the expression lexer. */
public final class CharTypes {
    private CharTypes() {
    }

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /** Characters that operators are made of. */
    public static boolean isOperatorChar(char c) {
        switch (c) {
            case '+':
            case '-':
            case '*':
            case '/':
            case '%':
            case '=':
            case '!':
            case '<':
            case '>':
            case '&':
            case '|':
            case '?':
            case ':':
                return true;
            default:
                return false;
        }
    }

    /** Characters that may start a name (a JSON path or a function name). */
    public static boolean isNameStart(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_' || c == '$';
    }

    /** Characters that may follow inside a name or a JSON path. */
    public static boolean isNamePart(char c) {
        return isNameStart(c) || isDigit(c) || c == '.' || c == '[' || c == ']';
    }
}
