/*
 * Turns operator characters into OperatorNode tokens. A two-character operator is tried before a
 * one-character one, so longer operators are not split in two. A position that doesn't start with
 * an operator character goes to the next parser.
 */
package com.bytedance.adsdk.expr.parse;

import com.bytedance.adsdk.func.parse.chars.CharTypes;
import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.func.parse.node.impl.OperatorNode;
import com.bytedance.adsdk.func.parse.token.Parser;
import com.bytedance.adsdk.func.parse.type.Operator;
import com.common.decrypt_string;

import java.util.Deque;

public class OperatorParser extends BaseTokenParser {
    @Override
    public int parse(String template, int beginIndex, Deque<Node> tokenStack, Parser parser) {
        if (!CharTypes.isOperatorChar(charAt(beginIndex, template))) {
            return parser.parseNext(template, beginIndex, tokenStack);
        }
        String twoChar = new String(new char[]{charAt(beginIndex, template),
                charAt(beginIndex + 1, template)});
        // Operator.find decides which pairs count. When the current and next characters together
        // form a known operator, both are consumed and the method returns beginIndex + 2.
        if (Operator.find(twoChar) != null) {
            Operator operator = Operator.find(twoChar);
            tokenStack.push(new OperatorNode(operator));
            return beginIndex + 2;
        } else {
            String oneChar = String.valueOf(charAt(beginIndex, template));
            // A character that passes isOperatorChar but is not an operator on its own throws an
            // exception that names the character and the text before it.
            if (Operator.find(oneChar) == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{9691, 142, 181, 169, 190, 184, 180,
                        188, 181, 178, 161, 190, 191, 225}) + oneChar
                        + decrypt_string.decrypt(new int[]{18561, 228, 249, 224, 236, 232, 239, 228, 187})
                        + template.substring(0, beginIndex));
            }
            Operator operator = Operator.find(oneChar);
            tokenStack.push(new OperatorNode(operator));
            return beginIndex + 1;
        }
    }
}
