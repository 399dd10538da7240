/*
 * Lexer step for a function name: a name-start character, then more name-start characters or
 * digits, with '(' right after. Only the name becomes a FunctionNode; otherwise the chain goes on
 * from the same index.
 */
package com.bytedance.adsdk.func.parse.lexer.parsers;

import com.bytedance.adsdk.expr.node.FunctionNode;
import com.bytedance.adsdk.func.parse.chars.CharTypes;
import com.bytedance.adsdk.expr.parse.BaseTokenParser;
import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.func.parse.token.Parser;

import java.util.Deque;

/** Reads a name directly followed by '(' as a {@link FunctionNode}; the bracket is left for the next token. */
public class FunctionParser extends BaseTokenParser {
    @Override
    public int parse(String template, int beginIndex, Deque<Node> tokenStack, Parser successor) {
        if (CharTypes.isNameStart(charAt(beginIndex, template))) {
            int end = beginIndex + 1;
            // Unlike nameEnd, this scan stops at '.', '[' and ']'. So "a.b(" is not a function
            // here. For "max(1,2)" from 0 it stops at 3, where '(' sits.
            while (CharTypes.isNameStart(charAt(end, template)) || CharTypes.isDigit(charAt(end, template))) {
                end++;
            }
            if ('(' == charAt(end, template)) {
                tokenStack.push(new FunctionNode(template.substring(beginIndex, end)));
                // This is the index of '(' and not the index after it, so the bracket is read as a
                // token of its own.
                return end;
            }
        }
        // A blank before the bracket also lands here. For "max (", index 3 is ' ', so nothing is
        // pushed and the successor starts again at beginIndex.
        return successor.parseNext(template, beginIndex, tokenStack);
    }
}
