package com.bytedance.adsdk.func.parse.token;

import com.bytedance.adsdk.func.parse.node.Node;

import java.util.Deque;

/** The rest of the lexer chain: reads a token at beginIndex and returns the index after it. */
public interface Parser {
    int parseNext(String template, int beginIndex, Deque<Node> tokenStack);
}
