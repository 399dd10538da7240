package com.bytedance.adsdk.func.parse.lexer;

import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.func.parse.token.Parser;

import java.util.Deque;

/**
 * One link of the lexer chain. tokenize pushes the token found at position onto tokens and
 * returns the index after it, or returns position when nothing could be read.
 */
public abstract class Tokenizer implements Parser {
    public abstract int tokenize(String expression, int position, Deque<Node> tokens);

    @Override
    public int parseNext(String template, int beginIndex, Deque<Node> tokenStack) {
        return tokenize(template, beginIndex, tokenStack);
    }
}
