/*
 * Writes the result of an expression into an engine variable, gated by a second expression. parse
 * builds valueExpr from one attribute and the gate and condition from others; execute evaluates
 * the gate and, when it is non-zero, runs delayedAction now or after the delay. delayedAction
 * re-evaluates valueExpr when it runs, so a delayed send uses the values current when it fires,
 * not when execute was called.
 */
package com.zk.adengine.lk_command;

import android.os.Handler;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

public class SendValueCommand extends Command {

    private String target;
    private Expression valueExpr;
    private String expressionText;

    public SendValueCommand(LockScreenEngine lockScreenEngine) {
        super(lockScreenEngine);
    }

    private Runnable delayedAction = new Runnable() {
        @Override
        public void run() {

            valueExpr.update(null, null);
            // Concatenating onto an encoded prefix turns the numeric result into a String before
            // it is stored.
            String value = decrypt_string.decrypt(new int[]{2701}) + valueExpr.getValue();
            context.setVariableOnUi(target,value);
        }
    };

    @Override
    public void execute() {
        expression.update(null, null);
        if(expression.getValue() != 0) {

            if(condition.getValue() == 1 && delay != 0) {
                // Unlike NavigateCommand, this Handler binds to the calling thread's Looper, so
                // the delayed path needs execute to run on a Looper thread.
                Handler handler = new Handler();
                handler.postDelayed(delayedAction, delay);
            }
            else delayedAction.run();
        }
    }

    @Override
    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            target = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{37069,163,172,160,168}));

            expressionText = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{45236,209,204,196,198,209,199,199,221,219,218}));
            // valueExpr gets 0 as its fourth constructor argument, where the gate and condition
            // get 1.
            valueExpr = new Expression(context, null, expressionText, 0, null, false);

            expression = new Expression(context, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{65453,206,194,195,201,196,217,196,194,195})), 1, null, false);

            String delayStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{58394,126,127,118,123,99}));
            if(delayStr!=null) delay = Integer.parseInt(delayStr);

            condition = new Expression(context, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{48362,142,143,134,139,147,169,133,132,142,131,158,131,133,132})), 1, null, false);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
