/*
 * Parses a numeric source once into a node tree, evaluates it to a cached float, and re-evaluates
 * it when the engine reports that one of its variables changed. Variables are read as text from
 * engine.variables and parsed as floats. Precedence runs, lowest first, || then && then
 * comparisons then + - then * / % then unary, all left-associative, so "8 - 3 - 2" is 3 and "1 + 2
 * * 3 > 6" is 1. Booleans are floats: any non-zero is true and results are 1 or 0. Listeners hear
 * of changes from update and setValue.
 */
package com.zk.adengine.lk_expression;

import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_variable.VariableListener;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A numeric expression of the ad package: numbers, variables (#name or @name, read through the
 * engine's VariableManager), + - * / %, comparisons, && ||, unary minus and !, parentheses.
 * It listens to the variables it reads and tells its listeners when its value changes. A scaled
 * expression turns design units into pixels with the engine's scale.
 */
public class Expression implements VariableListener {

    /**
     * Receives the expression's name with its new value, already scaled when the expression is
     * scaled.
     */
    public interface ExpressionListener {
        void onValueChanged(String name, float value);
    }

    /** A parsed expression tree node. */
    public static abstract class Node {
        abstract float eval(Expression e);
    }

    private static class Num extends Node {
        final float v;
        Num(float v) { this.v = v; }
        float eval(Expression e) { return v; }
    }

    private static class Var extends Node {
        final String name;
        Var(String name) { this.name = name; }
        float eval(Expression e) {
            // No engine, no variable store, an empty or a non-numeric value all read as 0, so
            // "abc" gives 0 while " 12 " gives 12.
            if (e.engine == null || e.engine.variables == null) return 0;
            String s = e.engine.variables.getValue(name);
            if (s == null || s.isEmpty()) return 0;
            try {
                return Float.parseFloat(s.trim());
            } catch (NumberFormatException ex) {
                return 0;
            }
        }
    }

    private static class Unary extends Node {
        final char op;
        final Node a;
        Unary(char op, Node a) { this.op = op; this.a = a; }
        float eval(Expression e) {
            float v = a.eval(e);
            // Logical not gives 1 only for exactly 0, so !3 is 0 and !0 is 1.
            return op == '-' ? -v : (v == 0 ? 1 : 0);
        }
    }

    private static class Binary extends Node {
        final String op;
        final Node a, b;
        Binary(String op, Node a, Node b) { this.op = op; this.a = a; this.b = b; }
        float eval(Expression e) {
            float x = a.eval(e);
            switch (op) {
                // The right side is evaluated only when needed, so "0 && #x" never reads #x.
                case "&&": return x != 0 && b.eval(e) != 0 ? 1 : 0;
                case "||": return x != 0 || b.eval(e) != 0 ? 1 : 0;
            }
            float y = b.eval(e);
            switch (op) {
                case "+": return x + y;
                case "-": return x - y;
                case "*": return x * y;
                // Float division by zero yields Infinity or NaN rather than throwing, and so does
                // % by zero (NaN).
                case "/": return x / y;
                case "%": return x % y;
                case "==": return x == y ? 1 : 0;
                case "!=": return x != y ? 1 : 0;
                case "<": return x < y ? 1 : 0;
                case "<=": return x <= y ? 1 : 0;
                case ">": return x > y ? 1 : 0;
                // Only ">=" reaches here, since the parser builds no other operator.
                default: return x >= y ? 1 : 0;
            }
        }
    }

    private final LockScreenEngine engine;
    public final String name;
    public final String source;
    public Node root;
    private final boolean scaled;
    /**
     * Cached result; getValue returns it without evaluating again.
     */
    private float value;
    private final ArrayList<ExpressionListener> listeners = new ArrayList<>();
    /** The names of the variables the expression reads. */
    public final HashSet<String> variableNames = new HashSet<>();

    public Expression(LockScreenEngine engine, String name, String source, float defaultValue, ExpressionListener listener, boolean scaled) {
        this.engine = engine;
        this.name = name;
        this.source = source;
        this.scaled = scaled;
        if (listener != null) listeners.add(listener);
        // A blank source keeps root null, takes the default value and reads no variables, so
        // update never changes it.
        if (source == null || source.trim().isEmpty()) {
            this.value = defaultValue;
            return;
        }
        // A malformed source throws IllegalArgumentException out of the constructor.
        this.root = new Parser(source, variableNames).parse();
        for (String v : variableNames) {
            // Hands this expression to the engine once per distinct variable name, since the names
            // are held in a set.
            if (engine != null) engine.setVariable(v, this);
        }
        this.value = compute();
    }

    private float compute() {
        float v = root.eval(this);
        // Scaling applies to the whole result: a source evaluating to 10 with engine scale 1.5
        // gives 15.
        return scaled && engine != null ? v * engine.scale : v;
    }

    public float getValue() {
        return value;
    }

    /** Sets the value from outside (a command, an animation) and tells the listeners. */
    public void setValue(float v) {
        // Notifies even when the value is unchanged; a later variable change recomputes from the
        // source and replaces this value.
        this.value = v;
        notifyListeners();
    }

    public void addListener(ExpressionListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /** Makes the given listener the only one and tells it the current value at once. */
    public void setListener(ExpressionListener listener) {
        listeners.clear();
        addListener(listener);
        // Unlike addListener, the new listener is told the current value straight away.
        if (listener != null) listener.onValueChanged(name, value);
    }

    /** Evaluates the source again; listeners hear of it when the value changed. */
    public void update(String key, String text) {
        if (root == null) return;
        float v = compute();
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, so a NaN result
        // repeated does not notify.
        if (Float.compare(v, value) != 0) {
            value = v;
            notifyListeners();
        }
    }

    @Override
    public void onTextChanged(String key, String text) {
        // The key and text are not used; the whole source is evaluated again.
        update(key, text);
    }

    private void notifyListeners() {
        // Iterates a copy so a listener can add or remove listeners while being notified.
        for (ExpressionListener l : new ArrayList<>(listeners)) {
            l.onValueChanged(name, value);
        }
    }

    /** Splits a function's argument list at the commas that are outside parentheses and quotes. */
    public static ArrayList<String> splitArgs(String args) {
        // Example: "a, f(b,c), 'x,y'" gives ["a", "f(b,c)", "'x,y'"]; an empty string gives one
        // empty element.
        ArrayList<String> result = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < args.length(); i++) {
            char c = args.charAt(i);
            if (c == '\'') quoted = !quoted;
            else if (!quoted && c == '(') depth++;
            else if (!quoted && c == ')') depth--;
            else if (!quoted && depth == 0 && c == ',') {
                result.add(args.substring(start, i).trim());
                start = i + 1;
            }
        }
        result.add(args.substring(start).trim());
        return result;
    }

    /** Recursive-descent parser, lowest precedence first: || && comparison + - * / % unary. */
    private static class Parser {
        private final String s;
        private final HashSet<String> vars;
        private int pos;

        Parser(String s, HashSet<String> vars) { this.s = s; this.vars = vars; }

        Node parse() {
            Node n = or();
            skip();
            // Text left after a full parse, as in "1 2", is an error rather than being ignored.
            if (pos < s.length()) throw new IllegalArgumentException("unexpected '" + s.charAt(pos) + "' in " + s);
            return n;
        }

        private void skip() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
        }

        private boolean eat(String op) {
            skip();
            // Matches the operator text exactly at the position after whitespace; nothing checks
            // what follows it.
            if (s.startsWith(op, pos)) {
                pos += op.length();
                return true;
            }
            return false;
        }

        private Node or() {
            Node n = and();
            while (eat("||")) n = new Binary("||", n, and());
            return n;
        }

        private Node and() {
            Node n = cmp();
            while (eat("&&")) n = new Binary("&&", n, cmp());
            return n;
        }

        private Node cmp() {
            Node n = add();
            while (true) {
                String op = null;
                // Two-character operators are tried first, otherwise "<=" would be read as "<"
                // followed by "=".
                for (String o : new String[]{"==", "!=", "<=", ">=", "<", ">"}) {
                    if (eat(o)) { op = o; break; }
                }
                if (op == null) return n;
                n = new Binary(op, n, add());
            }
        }

        private Node add() {
            Node n = mul();
            while (true) {
                if (eat("+")) n = new Binary("+", n, mul());
                else if (eat("-")) n = new Binary("-", n, mul());
                else return n;
            }
        }

        private Node mul() {
            Node n = unary();
            while (true) {
                if (eat("*")) n = new Binary("*", n, unary());
                else if (eat("/")) n = new Binary("/", n, unary());
                else if (eat("%")) n = new Binary("%", n, unary());
                else return n;
            }
        }

        private Node unary() {
            // Recursion allows stacked signs, so "--2" is 2 and "1 - -2" is 3.
            if (eat("-")) return new Unary('-', unary());
            // An operand starting with "!=" is not taken as negation; primary then rejects it.
            if (s.startsWith("!=", skipped())) return primary();
            if (eat("!")) return new Unary('!', unary());
            return primary();
        }

        private int skipped() {
            skip();
            return pos;
        }

        private Node primary() {
            skip();
            if (eat("(")) {
                Node n = or();
                if (!eat(")")) throw new IllegalArgumentException("missing ')' in " + s);
                return n;
            }
            if (pos >= s.length()) throw new IllegalArgumentException("unexpected end of " + s);
            char c = s.charAt(pos);
            if (c == '#' || c == '@') {
                int start = ++pos;
                while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_' || s.charAt(pos) == '.')) pos++;
                String name = s.substring(start, pos);
                vars.add(name);
                return new Var(name);
            }
            int start = pos;
            while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) pos++;
            if (start == pos) throw new IllegalArgumentException("unexpected '" + c + "' in " + s);
            return new Num(Float.parseFloat(s.substring(start, pos)));
        }
    }
}
