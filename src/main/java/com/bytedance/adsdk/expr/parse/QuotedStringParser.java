/*
 * Reads a single-quoted string at the current position and pushes its contents as a StringLiteral.
 * It returns the index just past the closing quote; any other position goes to the next parser.
 */
package com.bytedance.adsdk.expr.parse;

import com.bytedance.adsdk.func.error.ExpressionException;
import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.expr.node.StringLiteral;
import com.bytedance.adsdk.func.parse.token.Parser;
import com.common.decrypt_string;

import java.util.Deque;

public class QuotedStringParser extends BaseTokenParser {

    @Override
    public int parse(String template, int beginIndex, Deque<Node> tokenStack, Parser parser) {
        char firstChar = charAt(beginIndex, template);
        if ('\'' != firstChar) {
            return parser.parseNext(template, beginIndex, tokenStack);
        }
        int letterIndex = beginIndex + 1;
        int templateLength = template.length();
        int curIndex = letterIndex;
        // The scan stops at the first quote that follows, so a string cannot contain a quote
        // character.
        while (curIndex < templateLength && '\'' != charAt(curIndex, template)) {
            curIndex++;
        }
        if ('\'' != charAt(curIndex, template)) {
            int begin = letterIndex - 1;
            int end = begin + template.length() - begin;
            // If no closing quote is found, the error carries everything from the opening quote to
            // the end of the template.
            String errorSegment = template.substring(begin, end);
            throw new ExpressionException(decrypt_string.decrypt(new int[]{59042, 241, 214, 208, 203, 204, 197, 130,
                    199, 218, 210, 208, 199, 209, 209, 203, 205, 204, 130, 204, 205, 214, 130, 209, 215, 208, 208, 205,
                    215, 204, 198, 199, 198, 130, 192, 219, 130, 133}), errorSegment);
        }
        // The quotes themselves are left out. For example, 'ab' at index 0 yields "ab" and returns
        // 4.
        String value = template.substring(letterIndex, curIndex);
        tokenStack.push(new StringLiteral(value));
        return curIndex + 1;
    }
}
