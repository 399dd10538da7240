package com.bytedance.adsdk.func.parse.lexer.parsers;

import com.bytedance.adsdk.expr.node.JsonPathNode;
import com.bytedance.adsdk.func.parse.chars.CharTypes;
import com.bytedance.adsdk.expr.parse.BaseTokenParser;
import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.func.parse.token.Parser;

import java.util.Deque;

/**
 * Reads a name or path into the data (letters, digits, '_', '$', '.', brackets) as a
 * {@link JsonPathNode}. The words null, true and false are left to their own parsers.
 */
public class ObjectValueParser extends BaseTokenParser {
    @Override
    public int parse(String template, int beginIndex, Deque<Node> tokenStack, Parser successor) {
        if (!CharTypes.isNameStart(charAt(beginIndex, template))) {
            return successor.parseNext(template, beginIndex, tokenStack);
        }
        int end = nameEnd(template, beginIndex);
        String word = template.substring(beginIndex, end);
        if (NullParser.WORD.equalsIgnoreCase(word) || LogicValueParser.TRUE.equalsIgnoreCase(word)
                || LogicValueParser.FALSE.equalsIgnoreCase(word)) {
            return successor.parseNext(template, beginIndex, tokenStack);
        }
        tokenStack.push(new JsonPathNode(word));
        return end;
    }
}
