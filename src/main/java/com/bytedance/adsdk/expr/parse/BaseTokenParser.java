package com.bytedance.adsdk.expr.parse;

import com.bytedance.adsdk.func.parse.lexer.parsers.TokenParser;

/** Base of the token parsers: reads the template character by character. */
public abstract class BaseTokenParser implements TokenParser {
    /** The character at index, or 0 past the end of the template. */
    protected char charAt(int index, String template) {
        return index >= 0 && index < template.length() ? template.charAt(index) : 0;
    }

    /** End index of the name that starts at beginIndex. */
    protected int nameEnd(String template, int beginIndex) {
        int index = beginIndex;
        while (com.bytedance.adsdk.func.parse.chars.CharTypes.isNamePart(charAt(index, template))) {
            index++;
        }
        return index;
    }
}
