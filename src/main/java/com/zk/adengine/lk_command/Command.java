/*
 * One action aimed at a named element. parse splits the target attribute at its first dot into an
 * element id and an action, and reads a value, a trigger expression, a delay and a condition.
 * execute checks the trigger and then runs the shared runnable either at once or after the delay.
 * The runnable looks the element up in the engine's variableMap at run time, so parse must succeed
 * before execute is called.
 */
package com.zk.adengine.lk_command;

import android.os.Handler;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_expression.ExpressionTerm;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.AdElement;
import com.zk.adengine.lk_view.ElementView;

import org.xmlpull.v1.XmlPullParser;

public class Command {


    protected LockScreenEngine context;
    protected Expression expression;
    protected Expression condition;
    protected ExpressionTerm expressionAlt;

    protected String extra;
    protected String text;
    protected int repeat;
    protected int delay;
    private String targetId;

    private String action;
    private String value;


    /**
     * Three fixed actions pass the raw value to applyState, onEvent or onCommand. Any other action
     * is taken as a numeric property: the value is parsed as a float and passed to onValueChanged.
     * A non-numeric value, or an element that is not an ElementView, is caught and printed. An
     * unknown id does nothing.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            AdElement elem = context.variableMap.get(targetId);
            if (elem != null) {
                if (action.equals(decrypt_string.decrypt(new int[]{56185, 15, 16, 10, 16, 27, 16, 21, 16, 13, 0}))) {
                    elem.applyState(value);
                } else if (action.equals(decrypt_string.decrypt(new int[]{34349, 76, 67, 68, 64, 76, 89, 68, 66, 67}))) {
                    elem.onEvent(value);
                } else if (action.equals(decrypt_string.decrypt(new int[]{7343, 204, 195, 198, 204, 196, 206, 205, 195, 202}))) {
                    elem.onCommand(value);
                } else {
                    try {
                        float val = Float.parseFloat(value);
                        ((ElementView) elem).onValueChanged(action, val);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        }
    };

    public Command(LockScreenEngine engine) {
        // repeat stays -1 unless parseAttributes finds the attribute.
        repeat = -1;
        this.context = engine;
    }

    public void execute() {
        expression.update((String) null, (String) null);
        if (expression.getValue() != 0) {
            // The delayed path needs a condition value of exactly 1 and a non-zero delay.
            // Otherwise, including when the delay attribute is absent and delay stays 0, the
            // runnable runs at once on the calling thread. The no-argument Handler binds to the
            // calling thread's Looper, so the delayed path needs a Looper thread.
            if (condition.getValue() == 1 && delay != 0) {
                new Handler().postDelayed(runnable, delay);
            } else {
                runnable.run();
            }
        }
    }

    protected void parseAttributes(XmlPullParser parser) {
        try {
            String val = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{19473, 98, 114, 116, 127, 116, 101, 104, 97,
                    116}));
            if (val != null) {
                repeat = Integer.parseInt(val);
            }
            val = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{44546, 103, 122, 118, 103, 108, 102}));
            if (val != null) {
                expressionAlt = new ExpressionTerm(context, val, null);
            }
            text = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{48625, 131, 148, 129, 158, 131, 133}));
            extra = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{27788, 255, 239, 233, 226, 233}));
        } catch (Throwable e) {
            // parse errors stop reading the remaining attributes silently
        }
    }

    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            String str = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{25483, 255, 234, 249, 236, 238, 255}));
            // Example: "a.b.c" gives targetId "a" and action "b.c". A target with no dot makes
            // substring(0, -1) throw, and a missing target throws NullPointerException; both are
            // caught below and return false.
            int index = str.indexOf('.');
            targetId = str.substring(0, index);
            action = str.substring(index + 1);
            value = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{35676, 42, 61, 48, 41, 57}));
            expression = new Expression(context, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{1278, 157, 145, 144, 154,
                    151, 138, 151, 145, 144})), 1, null, false);
            str = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{46783, 219, 218, 211, 222, 198}));
            if (str != null) {
                delay = Integer.parseInt(str);
            }
            condition = new Expression(context, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{62841, 29, 28, 21, 24,
                    0, 58, 22, 23, 29, 16, 13, 16, 22, 23})), 1, null, false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
