/*
 * Turns an expression string into a node tree and evaluates it against JSON data. A chain of nine
 * token parsers is built once in the static block and shared by every instance. Each constructor
 * runs that chain over the text, collects tokens in a deque, reverses them and hands them to
 * TreeBuilder. The finished tree can then be evaluated any number of times through evaluate or
 * evaluateJson, and any failure while building surfaces from parse as ExpressionException.
 */
package com.bytedance.adsdk.func.parse;

import com.bytedance.adsdk.func.parse.lexer.Tokenizer;
import com.bytedance.adsdk.func.parse.lexer.parsers.FunctionParser;
import com.bytedance.adsdk.func.parse.lexer.parsers.LogicValueParser;
import com.bytedance.adsdk.func.parse.lexer.parsers.NullParser;
import com.bytedance.adsdk.expr.parse.NumberParser;
import com.bytedance.adsdk.func.parse.lexer.parsers.ObjectValueParser;
import com.bytedance.adsdk.expr.parse.OperatorParser;
import com.bytedance.adsdk.expr.parse.QuotedStringParser;
import com.bytedance.adsdk.func.parse.lexer.parsers.RoundBracketParser;
import com.bytedance.adsdk.func.parse.lexer.parsers.StringParser;
import com.bytedance.adsdk.func.parse.lexer.parsers.TokenParser;
import com.bytedance.adsdk.func.parse.node.Node;
import com.bytedance.adsdk.func.parse.tree.TreeBuilder;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExpressionParser {

    private static final Tokenizer ROOT;

    static {
        Tokenizer parent;
        {
            StringParser stringParser = new StringParser();
            FunctionParser functionParser =
                    new FunctionParser();
            RoundBracketParser roundBracketParser =
                    new RoundBracketParser();
            TokenParser stringLiteralParser = new QuotedStringParser();
            ObjectValueParser objectValueParser = new ObjectValueParser();
            NullParser nullParser = new NullParser();
            NumberParser numberParser = new NumberParser();
            LogicValueParser logicValueParser = new LogicValueParser();
            OperatorParser operatorParser = new OperatorParser();
            TokenParser[] parsers = {stringParser, functionParser, roundBracketParser, stringLiteralParser,
                    objectValueParser, nullParser, numberParser, logicValueParser, operatorParser};
            // 链尾：不消耗任何字符
            parent = new Tokenizer() {
                @Override
                public int tokenize(String expression, int position, Deque<Node> tokens) {
                    return position;
                }
            };
            // 从后向前组装责任链，parsers[0] 位于链首
            for (int i = 8; i > -1; i--) {
                final TokenParser parser = parsers[i];
                final Tokenizer next = parent;
                parent = new Tokenizer() {
                    @Override
                    public int tokenize(String expression, int position, Deque<Node> tokens) {
                        return parser.parse(expression, position, tokens, next);
                    }
                };
            }
        }
        ROOT = parent;
    }

    private Node tree;
    /**
     * Holds tokens only while build runs and is set to null once the tree exists.
     */
    private Deque<Node> pending = new LinkedList<>();

    private final Tokenizer chain;

    private String expression;

    private ExpressionParser(String expression, Tokenizer chain) {
        this.chain = chain;
        this.expression = expression;
        try {
            build();
        } catch (Exception e) {
            // Any failure from lexing or tree building, including the no-progress
            // IllegalArgumentException, is wrapped together with the source expression.
            throw new com.bytedance.adsdk.func.error.ExpressionException(expression, e);
        }
    }

    public static ExpressionParser parse(String expression) {
        return new ExpressionParser(expression, ROOT);
    }

    private void build() {
        int parsed, len = expression.length();
        int pos = 0;
        while (pos < len) { // 词法分析
            parsed = chain.tokenize(expression, pos, pending);
            // No progress means no parser matched. The message ends with the text consumed so far,
            // so the offending character is the one right after it.
            if (parsed == pos) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{46584, 173, 150, 138, 157, 155, 151, 159, 150, 145, 130, 157, 156, 216, 157, 128, 136, 138, 157, 139, 139, 145, 151, 150, 212, 216, 141, 150, 138, 157, 155, 151, 159, 150, 145, 130, 157, 156, 216, 155, 144, 153, 138, 153, 155, 140, 157, 138, 139, 216, 157, 150, 155, 151, 141, 150, 140, 157, 138, 157, 156, 216, 156, 141, 138, 145, 150, 159, 216, 136, 153, 138, 139, 145, 150, 159, 194}) + expression.substring(0, pos));
            } else {
                pos = parsed;
            }
        }
        // Taking from the front and inserting at index 0 reverses the deque: a deque reading c, b,
        // a from its front gives the list a, b, c.
        List<Node> tmp = new ArrayList<>();
        while (true) {
            Node node = pending.pollFirst();
            if (node == null) {
                break;
            }
            tmp.add(0, node);
        }
        // pos now equals the expression length. For an empty expression the loop never runs and an
        // empty token list is passed.
        tree = TreeBuilder.build(tmp, expression, pos);
        pending = null;
    }


    public <T> T evaluateJson(JSONObject data) {
        Map<String, JSONObject> map = new HashMap<String, JSONObject>();
        // Puts data into a one-entry map under a fixed key and delegates to evaluate.
        map.put(decrypt_string.decrypt(new int[]{27996, 56, 57, 58, 61, 41, 48, 40, 3, 55, 57, 37}), data);
        return evaluate(map);
    }

    public <T> T evaluate(Map<String, JSONObject> root) {
        // The cast is unchecked, so a result of the wrong type fails only where the caller assigns
        // it.
        return (T) tree.evaluate(root);
    }
}
