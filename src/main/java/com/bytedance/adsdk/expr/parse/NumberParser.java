/*
 * Recognizes a numeric literal at the current position. It pushes the literal as a NumberNode on
 * the token stack and returns the index just past it; any other position goes to the next parser
 * in the chain. Whether a leading minus belongs to the number depends on the token on top of the
 * stack.
 */
package com.bytedance.adsdk.expr.parse;

import com.bytedance.adsdk.func.parse.chars.CharTypes;
import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.func.parse.node.impl.NumberNode;
import com.bytedance.adsdk.func.parse.token.Parser;
import com.bytedance.adsdk.func.parse.type.Operator;
import com.common.decrypt_string;

import java.util.Deque;

public class NumberParser extends BaseTokenParser {

    private boolean isNumberStart(String template, int beginIndex, Deque<Node> tokenStack) {
        // '-'的特殊处理：位于开头或运算符之后时为负号，否则为减号
        if ('-' == charAt(beginIndex, template)) {
            // The minus is a sign when nothing has been parsed yet or when the top token's type
            // passes Operator.isOperand. Otherwise this returns false and another parser handles
            // the minus.
            if (tokenStack.peek() == null || Operator.isOperand(tokenStack.peek().getType())) {
                // A sign with no digit right after it is rejected, and the message includes the
                // text parsed so far.
                if (!CharTypes.isDigit(charAt(beginIndex + 1, template))) {
                    throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{54483, 134, 189, 161, 182, 176,
                            188, 180, 189, 186, 169, 182, 183, 243, 254, 243, 160, 170, 190, 177, 188, 191, 255, 243,
                            189, 188, 167, 243, 178, 243, 189, 182, 180, 178, 167, 186, 165, 182, 243, 189, 166, 190,
                            177, 182, 161, 243, 188, 161, 243, 188, 163, 182, 161, 178, 167, 188, 161, 255, 243, 163,
                            161, 188, 177, 191, 182, 190, 243, 161, 178, 189, 180, 182, 233})
                            + template.substring(0, beginIndex));
                }
                return true;
            }
            return false;
        } else {
            return CharTypes.isDigit(charAt(beginIndex, template));
        }
    }

    @Override
    public int parse(String template, int beginIndex, Deque<Node> tokenStack, Parser successor) {
        if (!isNumberStart(template, beginIndex, tokenStack)) {
            return successor.parseNext(template, beginIndex, tokenStack);
        }
        int letterIndex = beginIndex;
        if ('-' == charAt(beginIndex, template)) {
            letterIndex = beginIndex + 1;
        }
        int curIndex = letterIndex;
        boolean isDecimal = false;
        // Consumes digits and at most one dot. For example, "-3.5+1" from index 0 skips the minus,
        // reads 3, the dot and 5, stops at the plus at index 4, pushes "-3.5" and returns 4.
        do {
            char curChar = charAt(curIndex, template);
            if (!CharTypes.isDigit(curChar) && !(!isDecimal && '.' == curChar)) {
                if ('.' == curChar) {
                    // A second dot, as in "1.2.3", throws an exception instead of ending the
                    // number.
                    throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{32265, 64, 101, 101, 108, 110,
                            104, 101, 41, 103, 108, 110, 104, 125, 96, 127, 108, 41, 103, 124, 100, 107, 108, 123, 41,
                            111, 102, 123, 100, 104, 125, 37, 41, 121, 123, 102, 107, 101, 108, 100, 41, 96, 103, 125,
                            108, 123, 127, 104, 101, 51}) + template.substring(beginIndex, curIndex));
                }
                // The substring starts at beginIndex, so the minus sign stays in the value passed
                // to NumberNode.
                String value = template.substring(beginIndex, curIndex);
                tokenStack.push(new NumberNode(value));
                return curIndex;
            }
            if ('.' == curChar) {
                isDecimal = true;
            }
            curIndex++;
        } while (true);
    }
}
