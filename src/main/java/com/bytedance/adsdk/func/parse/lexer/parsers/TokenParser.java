package com.bytedance.adsdk.func.parse.lexer.parsers;

import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.func.parse.token.Parser;

import java.util.Deque;

/**
 * Reads one kind of token. When the text at beginIndex is not its kind it hands over to
 * successor and returns what that returns.
 */
public interface TokenParser {
    int parse(String template, int beginIndex, Deque<Node> tokenStack, Parser successor);
}
