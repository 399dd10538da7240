/*
 * Parses a source string once, in the constructor, into one of five kinds and caches a string
 * value that evaluate recomputes whenever a dependency reports a change. Variable terms register
 * with the engine under a name, and expression terms wrap an Expression that reports back to this
 * object. Conditional and parallel terms build nested terms whose childCallback re-runs the
 * parent's evaluate. Every recomputation ends by handing the new value to the TermListener given
 * at construction, so changes ripple upward through nested terms. The initialized flag keeps
 * evaluate silent until the constructor has finished wiring everything.
 */
package com.zk.adengine.lk_expression;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_variable.VariableListener;

import java.util.ArrayList;

/**
 * an expression term: a string, variable, expression, conditional or parallel term
 */
public class ExpressionTerm implements VariableListener, Expression.ExpressionListener {
    private static final int KIND_VARIABLE = 0;
    private static final int KIND_STRING = 1;
    private static final int KIND_CONDITION = 2;
    private static final int KIND_EXPRESSION = 3;
    private static final int KIND_PARALLEL = 4;

    private LockScreenEngine client;

    private TermListener listener;
    /**
     * Shared by every nested term built here, so a change in any one of them re-evaluates this
     * whole term rather than patching part of the value.
     */
    private TermListener childCallback = new TermListener() {
        @Override
        public void onChanged(String value) {
            evaluate();
        }
    };

    /* -- basic -- */
    private int kind;
    private String source;
    private String value;
    /**
     * False while the constructor runs, so callbacks fired by nested terms, expressions or
     * variables during setup cannot evaluate a half-built term; it is set true just before the
     * first evaluate.
     */
    private boolean initialized;

    /* -- expression term -- */
    private Expression variable;

    /* -- conditional term -- */
    private ArrayList<Expression> keys;
    /**
     * Holds one more entry than keys: values[i] pairs with keys[i], and the last entry is the
     * default. Each entry is either a plain String or a nested ExpressionTerm.
     */
    private ArrayList<Object> values;

    /* -- parallel term -- */
    private ArrayList<ExpressionTerm> children;

    /**
     * constructor
     */
    public ExpressionTerm(LockScreenEngine client, String source, TermListener listener) {
        this.client = client;
        this.source = source;
        this.listener = listener;

        // An empty source skips all parsing and gets a fixed value directly.
        if (source.isEmpty()) {
            value = decrypt_string.decrypt(new int[]{63041});
        } else {
            char first = source.charAt(0);
            // The conditional form is recognised by a fixed prefix and parsed as name(args).
            if (source.startsWith(decrypt_string.decrypt(new int[]{10388,253,242,241,248,231,241}))) {
                /* -- conditional term -- */
                int start = source.indexOf('(');
                String alias = source.substring(0, start);
                // Takes everything after the first opening parenthesis up to, but not including,
                // the last character, so the source is expected to end with the closing
                // parenthesis.
                String arg = source.substring(start + 1, source.length() - 1);
                ArrayList<String> args = Expression.splitArgs(arg);
                if (alias.equals(decrypt_string.decrypt(new int[]{10388,253,242,241,248,231,241}))) {
                    kind = KIND_CONDITION;
                    keys = new ArrayList<Expression>();
                    values = new ArrayList<Object>();
                    // Arguments alternate key, value and end with a default. For example, five
                    // arguments give count 4, so the loop reads keys from args 0 and 2 and values
                    // from args 1 and 3, and arg 4 is handled below as the default.
                    int count = args.size() - 1;
                    for (int i = 0; i < count; i += 2) {
                        keys.add(new Expression(this.client, null, args.get(i), 0, this, false));
                        String val = args.get(i + 1);
                        // A value containing the marker is treated as a quoted literal and loses
                        // its first and last characters; otherwise it is parsed as a nested term.
                        if (val.contains(decrypt_string.decrypt(new int[]{19807,120}))) {
                            val = val.substring(1, val.length() - 1);
                            values.add(val);
                        } else {
                            ExpressionTerm term = new ExpressionTerm(this.client, val, childCallback);
                            values.add(term);
                        }
                    }
                    String val = args.get(args.size() - 1);
                    if (val.contains(decrypt_string.decrypt(new int[]{19807,120}))) {
                        val = val.substring(1, val.length() - 1);
                        values.add(val);
                    } else {
                        ExpressionTerm term = new ExpressionTerm(this.client, val, childCallback);
                        values.add(term);
                    }
                }
            } else if (source.contains(decrypt_string.decrypt(new int[]{8288,75}))) {
                /* -- parallel term -- */
                String newSource = source.replace(decrypt_string.decrypt(new int[]{39059,179}), decrypt_string.decrypt(new int[]{63041}));
                // Two substitutions rewrite the source into the separator form that splitTerms
                // splits on, and each piece then becomes a nested term.
                newSource = newSource.replace(decrypt_string.decrypt(new int[]{8288,75}), decrypt_string.decrypt(new int[]{24865,95}));
                kind = KIND_PARALLEL;
                children = splitTerms(newSource);
            } else if (first == '\'') {
                /* -- string term -- */
                kind = KIND_STRING;
                // Drops the first and last characters, so 'abc' yields abc.
                value = source.substring(1, source.length() - 1);
            } else if (first == '#' || first == '@') {
                /* -- variable term -- */
                kind = KIND_VARIABLE;
                // The leading # or @ is removed, and the remaining name is both kept as source for
                // lookups and registered so the engine calls back on this term.
                this.source = source.substring(1);
                this.client.setVariable(this.source, this);
            } else if (source.contains(decrypt_string.decrypt(new int[]{33957,134}))) {
                /* -- expression term -- */
                kind = KIND_EXPRESSION;
                // The Expression reports changes to this object through onValueChanged.
                variable = new Expression(this.client, null, source, 0, this, false);
            } else {
                /* -- default to string term -- */
                kind = KIND_STRING;
                value = source;
            }
        }

        initialized = true;
        // The first evaluate pushes the initial value to the listener before the constructor
        // returns.
        evaluate();
    }

    /**
     * split a parallel term into multiple terms
     */
    private ArrayList<ExpressionTerm> splitTerms(String source) {
        ArrayList<ExpressionTerm> terms = new ArrayList<ExpressionTerm>();
        // Splits on a fixed separator, and each piece becomes a nested term that reports through
        // childCallback.
        String[] args = source.split(decrypt_string.decrypt(new int[]{63305,55}));
        for (int i = 0; i < args.length; i++) {
            ExpressionTerm term = new ExpressionTerm(client, args[i], childCallback);
            terms.add(term);
        }
        return terms;
    }


    /**
     * compute the value of this term and notify the listener
     */
    private void evaluate() {
        if (!initialized) {
            return;
        }

        switch (kind) {
            case KIND_VARIABLE:
                String v1 = client.variables.getValue(source);
                value = v1;
                break;
            case KIND_EXPRESSION:
                // The float result is truncated toward zero by the int cast, so 3.9 becomes 3 and
                // -2.5 becomes -2.
                value = decrypt_string.decrypt(new int[]{30775}) + (int) variable.getValue();
                break;
            case KIND_PARALLEL:
                value = decrypt_string.decrypt(new int[]{30775});
                // Concatenates the nested terms' current values in split order.
                for (ExpressionTerm term : children) {
                    value += term.getValue();
                }
                break;
            case KIND_CONDITION:
                evaluateConditional();
                break;
            default:
                break;
        }

        // A null value, such as from a failed variable lookup, is replaced by a fixed fallback
        // before the listener is called.
        if (value == null) {
            value = decrypt_string.decrypt(new int[]{30775});
        }

        if (listener != null) {
            listener.onChanged(value);
        }
    }


    /**
     * peform conditional branch and set the correct value
     */
    private void evaluateConditional() {
        int count = keys.size();
        // Starts from the default and then takes the value of the first key whose result is
        // nonzero. For example, keys evaluating to 0 and 5 select values[1]; if all keys are 0,
        // the default stays.
        Object defaut = values.get(count);
        value = (defaut instanceof String ? (String) defaut : ((ExpressionTerm) defaut).getValue());
        for (int i = 0; i < count; i++) {
            Expression testKey = keys.get(i);
            float resultKey = testKey.getValue();
            if (resultKey != 0) {
                Object val = values.get(i);
                value = (val instanceof String ? (String) val : ((ExpressionTerm) val).getValue());
                break;
            }
        }
    }

    /* -- public functions -- */

    /**
     * get the value of this term
     */
    public String getValue() {
        // Returns a fixed fallback if value is still null.
        return (value == null ? decrypt_string.decrypt(new int[]{14430}) : value);
    }

    /**
     * Any variable change triggers a full re-evaluation; the name and value arguments are not
     * used.
     */
    @Override
    public void onValueChanged(String name, float value) {
        evaluate();
    }

    @Override
    public void onTextChanged(String s, String o) {
        evaluate();
    }


    /* -- interface -- */
    public interface TermListener {
        void onChanged(String value);
    }
}
