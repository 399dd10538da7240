/*
 * Lexer step that turns the keywords held in TRUE and FALSE into a KeywordLiteral, ignoring case.
 * Any other word is passed to the successor untouched.
 */
package com.bytedance.adsdk.func.parse.lexer.parsers;

import com.bytedance.adsdk.expr.node.KeywordLiteral;
import com.bytedance.adsdk.expr.parse.BaseTokenParser;
import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.func.parse.token.Parser;
import com.common.decrypt_string;

import java.util.Deque;

/** Reads the words true and false (any case, as {@link KeywordLiteral} names them) as a {@link KeywordLiteral}. */
public class LogicValueParser extends BaseTokenParser {
    /**
     * Package-visible so ObjectValueParser can refuse the same words as paths; both parsers read
     * these constants, so they stay in step.
     */
    static final String TRUE = decrypt_string.decrypt(new int[]{7222, 66, 68, 67, 83});
    static final String FALSE = decrypt_string.decrypt(new int[]{3756, 202, 205, 192, 223, 201});

    @Override
    public int parse(String template, int beginIndex, Deque<Node> tokenStack, Parser successor) {
        // nameEnd also takes digits, dots and brackets, so a longer run such as a keyword followed
        // by ".x" is one word and fails the match. A start on a non-name character gives an empty
        // word and falls through.
        int end = nameEnd(template, beginIndex);
        String word = template.substring(beginIndex, end);
        if (!TRUE.equalsIgnoreCase(word) && !FALSE.equalsIgnoreCase(word)) {
            return successor.parseNext(template, beginIndex, tokenStack);
        }
        // The word is pushed as written, so its case is kept in the literal.
        tokenStack.push(new KeywordLiteral(word));
        return end;
    }
}
