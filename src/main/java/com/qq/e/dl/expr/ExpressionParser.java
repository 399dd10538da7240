/*
 * Turns configuration values into expression parts. Strings that isExpression accepts, and JSON
 * arrays through their JSON text, compile into path, conditional or concatenation nodes;
 * everything else becomes a literal. compile first cuts the text into plain, ${...} and ;{...}
 * segments with splitTemplate, then compileSingle builds each segment with a small stack machine,
 * and more than one segment is wrapped in a ConcatNode. One shared concurrent cache keyed by the
 * raw value lets repeated inputs reuse the same part, and a malformed expression leaves parse with
 * a literal of the raw value.
 */
package com.qq.e.dl.expr;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpressionParser {

    /**
     * Shared by parse, asExpression, getPathNode and asLiteral and keyed by the raw value, so a
     * bare path and a literal with the same text compete for one slot; ConcurrentHashMap rejects
     * null keys, so callers must not pass null here.
     */
    private static final Map<Object, ExpressionPart> cache = new ConcurrentHashMap<>(20);

    public static boolean isExpression(String expression) {
        if (TextUtils.isEmpty(expression)) {
            return false;
        }
        // True only for non-empty text that contains at least one of two fixed marker substrings.
        return expression.contains( decrypt_string.decrypt( new int[]{ 64774,34,125} )) || expression.contains( decrypt_string.decrypt( new int[]{ 10874,65,1} ));
    }

    public static ExpressionPart parse(Object value) {
        // JSONObject.NULL.equals is true for both the NULL sentinel and a Java null, so both
        // return here, before the cache lookup that would reject a null key.
        if (JSONObject.NULL.equals(value)) {
            return null;
        }
        ExpressionPart part = cache.get(value);

        // A cached PathNode under plain text comes from getPathNode, which caches bare paths such
        // as "title"; parse ignores that hit so "title" becomes and is cached as a literal.
        if (part != null && !(part instanceof PathNode && value instanceof String
                && !isExpression((String) value))) {
            return part.asNode();
        }

        if (value instanceof String) {
            part = compile((String) value);
        }

        if (value instanceof JSONArray) {
            // An array is compiled from its JSON text, so it becomes an expression only if that
            // text contains the markers.
            part = compile(value.toString());
        }

        if (part == null) {
            // Non-expressions and malformed expressions both end up as a literal of the raw value,
            // cached so the compile is not retried.
            part = new LiteralPart(value);
        }

        cache.put(value, part);

        return part;
    }

    /**
     * Gives the compiled node for an expression value, or null; unlike parse it never creates or
     * caches a literal, and value must be non-null for the cache lookup.
     */
    public static ExpressionNode asExpression(Object value) {
        ExpressionPart part = cache.get(value);
        if (part instanceof PathNode && value instanceof String && !isExpression((String) value)) {
            return null;
        }
        if (part instanceof ExpressionNode) {
            return (ExpressionNode) part;
        } else if (part != null) {
            // A cached literal means the value was already found not to be an expression.
            return null;
        }

        if (value instanceof String) {
            part = compile((String) value);
        } else if (value instanceof JSONArray) {
            part = compile(value.toString());
        }

        if (part != null) {
            cache.put(value, part);
        }
        return (ExpressionNode) part;
    }

    /**
     * Reuses the PathNode cached for this exact path text, otherwise creates one and overwrites
     * whatever part was cached under that text.
     */
    private static PathNode getPathNode(String path) {
        if (path == null) {
            return null;
        }

        ExpressionPart part = cache.get(path);
        if (part instanceof PathNode) {
            return (PathNode) part;
        }

        PathNode node = new PathNode(path);
        cache.put(path, node);
        return node;
    }

    /**
     * JSON null gets a fresh NullNode each time; strings and numbers are cached as literals, other
     * types get a new uncached literal.
     */
    public static LiteralPart asLiteral(Object value) {
        if (JSONObject.NULL.equals(value)) {
            return new NullNode();
        }
        if (value instanceof String || value instanceof Number) {
            ExpressionPart part = cache.get(value);
            if (part instanceof LiteralPart) {
                return (LiteralPart) part;
            }
            LiteralPart literal = new LiteralPart(value);
            cache.put(value, literal);
            return literal;
        }

        return new LiteralPart(value);
    }

    // Splits a template into plain text, ${...} and ;{...} segments.
    private static List<String> splitTemplate(String template) {
        int i = 0;
        List<String> parts = new ArrayList<>();;
        boolean invocation = false;
        int depth = 0;
        StringBuilder builder = new StringBuilder();
        int l = template.length();

        char ch;
        int from = 0;
        while (i < l) {
            ch = template.charAt(i);
            // ${ is only split out at top level; inside a ;{ block it stays part of that block's
            // text.
            if (ch == '$' && i + 1 < l && template.charAt(i + 1) == '{' && !invocation) {
                // A ${ segment ends at the first following }, so it cannot nest braces; without
                // any closing } the $ is kept as plain text.
                int inner = template.indexOf('}', i + 2);
                if (inner != -1) {
                    if (builder.length() > 0) {
                        parts.add(builder.toString());
                        builder.setLength(0);
                    }
                    // E.g. "Hi ${name}!" yields ["Hi ", "${name}", "!"].
                    parts.add(template.substring(i, inner + 1));
                    i = inner;
                    i++;
                    continue;
                }
            }
            // The ; is buffered now and the following { raises depth to 1 on the next pass, so
            // depth counts the braces of the open block.
            if (ch == ';' && i + 1 < l && template.charAt(i + 1) == '{') {
                if (builder.length() > 0) {
                    parts.add(builder.toString());
                    builder.setLength(0);
                }
                invocation = true;
                from = i;
                builder.append(ch);
            } else if (ch == '{' && invocation) {
                depth++;
                builder.append(ch);
            } else if (ch == '}' && invocation && depth > 1) {
                depth--;
                builder.append(ch);
            } else if (ch == '}' && invocation && depth == 1) {
                depth--;
                builder.append(ch);
                if (builder.length() > 0) {
                    parts.add(template.substring(from, i + 1));
                    builder.setLength(0);
                    invocation = false;
                }
                i++;
                continue;
            } else {
                builder.append(ch);
            }
            i++;
        }

        // Trailing plain text, or a ;{ block that never closed, is emitted as it stands.
        if (builder.length() > 0) {
            parts.add(builder.toString());
        }

        return parts;
    }

    private static ExpressionPart compile(String expression) {
        if (!isExpression(expression)) {
            return null;
        }
        List<String> templateParts = splitTemplate(expression);
        // An empty list cannot occur for non-empty text, so this only guards the split result.
        if (templateParts.isEmpty()) {
            return null;
        }

        if (templateParts.size() == 1) {
            // A lone segment is compiled from the full text, which is the same string.
            return compileSingle(expression);
        }

        List<ExpressionPart> parts = new ArrayList<>();

        for (String templatePart : templateParts) {
            // Plain-text segments come back as literals; a null means that segment was malformed
            // and voids the whole template.
            ExpressionPart part = compileSingle(templatePart);
            if (part == null) {
                return null;
            }
            parts.add(part);
        }

        return new ConcatNode(parts);
    }

    /**
     * Compiles a single ${path} reference or a ;{condition?then:else} conditional.
     * Returns null when the expression is malformed.
     */
    private static ExpressionPart compileSingle(String expression) {
        if (TextUtils.isEmpty(expression)) {
            return null;
        }

        if (!isExpression(expression)) {
            return new LiteralPart(expression);
        }

        int l = expression.length();

        // Text shorter than four characters is too short for a block with content and stays
        // literal.
        if (l < 4) {
            return new LiteralPart(expression);
        }

        // Operand stack: compiled paths, literals and conditionals, newest first.
        Deque<ExpressionPart> temp = new LinkedList<>();

        // Kinds ('$' or ';') of the blocks that enclose the current one, restored as each block
        // closes.
        Deque<Character> states = new LinkedList<>();

        char ch;
        // ss is the kind of the innermost open block, begin the start of pending operand text, and
        // pre the marker character seen just before a brace.
        Character ss = null;
        Integer begin = null;
        Character pre = null;

        for (int i = 0; i < l; i++) {
            ch = expression.charAt(i);
            // The marker only arms the next {; it never becomes part of an operand.
            if (ch == '$') {
                pre = ch;
                continue;
            } else if (ch == '?') {

                // A ? is valid once, directly inside a ;{ block and before any text starts, so the
                // condition must itself be a ${...} or nested block, e.g. ";{${x}?a:b}".
                if (begin != null || ss == null || ss.charValue() != ';') {
                    return null;
                }

                begin = i + 1;

                continue;

            } else if (ch == '{') {
                // A brace is only legal right after $ or ;.
                if (pre == null) {
                    return null;
                }
                begin = i + 1;

                if (ss != null) {
                    // Saving the enclosing kind lets the matching } return to it.
                    states.offerFirst(ss);
                }

                ss = pre;

                pre = null;

                continue;
            } else if (ch == '}') {
                if (ss == null) {
                    return null;
                }

                if ('$' == ss.charValue()) {
                    // An empty path as in "${}" is rejected.
                    if (begin == null || begin == i) {
                        return null;
                    }

                    String path = expression.substring(begin, i);
                    temp.offerFirst(getPathNode(path));
                } else if (';' == ss.charValue()) {
                    // Text pending since the : is the else branch.
                    if (begin != null) {
                        if (begin == i) {
                            return null;
                        }
                        temp.offerFirst(asLiteral(expression.substring(begin, i)));
                    }

                    // Operands come off in reverse push order: else, then, condition. An empty
                    // then-text pushed a null, and without a : the condition slot is empty and the
                    // block is rejected.
                    ExpressionPart ifFalse = temp.pollFirst(), ifTrue = temp.pollFirst();

                    ExpressionPart exp = temp.pollFirst();

                    if (exp == null || ifFalse == null) {
                        return null;
                    }

                    temp.offerFirst(new ConditionalPart(exp, ifTrue, ifFalse, expression));
                }

                ss = states.pollFirst();

                begin = null;

                continue;
            } else if (ch == ':') {
                if (ss == null || ss.charValue() != ';') {
                    return null;
                }

                // Text between ? and : is the then branch; empty text pushes null. If the then
                // branch was a ${...} block, begin is null and nothing extra is pushed.
                if (begin != null) {
                    temp.offerFirst(begin == i ? null : asLiteral(expression.substring(begin,
                            i)));
                }

                begin = i + 1;

                continue;
            } else if (ch == ';') {
                pre = ch;
                continue;
            }

            pre = null;
        }

        // Success needs every block closed and exactly one operand left.
        if (states.isEmpty() && temp.size() == 1) {
            return temp.pollFirst();
        }
        return null;
    }
}
