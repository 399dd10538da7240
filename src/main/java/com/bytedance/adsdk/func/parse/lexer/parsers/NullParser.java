/*
 * Lexer step that turns the keyword held in WORD into a KeywordLiteral, ignoring case. Any other
 * word goes on to the successor from the same index.
 */
package com.bytedance.adsdk.func.parse.lexer.parsers;

import com.bytedance.adsdk.expr.node.KeywordLiteral;
import com.bytedance.adsdk.expr.parse.BaseTokenParser;
import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.func.parse.token.Parser;
import com.common.decrypt_string;

import java.util.Deque;

/** Reads the word null (any case, as {@link KeywordLiteral} names it) as a {@link KeywordLiteral}. */
public class NullParser extends BaseTokenParser {
    /**
     * Also read by ObjectValueParser, which refuses this word as a path.
     */
    static final String WORD = decrypt_string.decrypt(new int[]{48004, 234, 241, 232, 232});

    @Override
    public int parse(String template, int beginIndex, Deque<Node> tokenStack, Parser successor) {
        // The whole run of name characters is compared. So a longer name that only starts with the
        // keyword, or that goes on with a dot, does not match.
        int end = nameEnd(template, beginIndex);
        String word = template.substring(beginIndex, end);
        if (!WORD.equalsIgnoreCase(word)) {
            return successor.parseNext(template, beginIndex, tokenStack);
        }
        tokenStack.push(new KeywordLiteral(word));
        return end;
    }
}
