package com.bytedance.adsdk.func.parse.lexer.parsers;

import com.bytedance.adsdk.expr.node.StringLiteral;
import com.bytedance.adsdk.func.error.ExpressionException;
import com.bytedance.adsdk.expr.parse.BaseTokenParser;
import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.func.parse.token.Parser;

import java.util.Deque;

/**
 * Head of the lexer chain: skips blanks between tokens and reads text in double quotes as a
 * {@link StringLiteral} (no escapes; the first closing quote ends it).
 */
public class StringParser extends BaseTokenParser {
    @Override
    public int parse(String template, int beginIndex, Deque<Node> tokenStack, Parser successor) {
        char first = charAt(beginIndex, template);
        if (Character.isWhitespace(first)) {
            int index = beginIndex;
            while (index < template.length() && Character.isWhitespace(template.charAt(index))) {
                index++;
            }
            return index;
        }
        if ('"' != first) {
            return successor.parseNext(template, beginIndex, tokenStack);
        }
        int end = template.indexOf('"', beginIndex + 1);
        if (end < 0) {
            throw new ExpressionException("unclosed string: ", template.substring(beginIndex));
        }
        tokenStack.push(new StringLiteral(template.substring(beginIndex + 1, end)));
        return end + 1;
    }
}
