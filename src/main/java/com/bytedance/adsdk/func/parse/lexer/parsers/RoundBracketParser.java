/*
 * Lexer step for the three punctuation characters. Each becomes a PunctuationNode of its kind; any
 * other character goes to the successor.
 */
package com.bytedance.adsdk.func.parse.lexer.parsers;

import com.bytedance.adsdk.func.parse.node.impl.PunctuationNode;
import com.bytedance.adsdk.func.parse.type.NodeKind;
import com.bytedance.adsdk.expr.parse.BaseTokenParser;
import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.func.parse.token.Parser;

import java.util.Deque;

/** Reads '(' and ')' and the argument separator ','. */
public class RoundBracketParser extends BaseTokenParser {
    @Override
    public int parse(String template, int beginIndex, Deque<Node> tokenStack, Parser successor) {
        char c = charAt(beginIndex, template);
        // '(' maps to LEFT_BRACKET, ')' to RIGHT_BRACKET and ',' to COMMA. Anything else,
        // including the 0 past the end, gives null.
        NodeKind kind = c == '(' ? NodeKind.LEFT_BRACKET : c == ')' ? NodeKind.RIGHT_BRACKET : c == ',' ? NodeKind.COMMA : null;
        if (kind == null) {
            return successor.parseNext(template, beginIndex, tokenStack);
        }
        tokenStack.push(new PunctuationNode(kind));
        // Each of these tokens is one character long, so the next token starts right after it.
        return beginIndex + 1;
    }
}
