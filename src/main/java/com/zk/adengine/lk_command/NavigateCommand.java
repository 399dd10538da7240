/*
 * Performs a navigation step when its gating expression is non-zero. parse reads the target, gate,
 * delay and condition, then calls the inherited parseAttributes. delayedAction compares the target
 * with two encoded keywords: one ticks the engine and clears the platform stack, the other only
 * ticks, and any other target goes to platform.navigateTo with the inherited repeat value and the
 * optional alternate expression value.
 */
package com.zk.adengine.lk_command;

import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

public class NavigateCommand extends Command {

    private String target;

    public NavigateCommand(LockScreenEngine lockScreenEngine) {
        super(lockScreenEngine);
    }

    private Runnable delayedAction = new Runnable() {
        @Override
        public void run() {

            if(target.equals(decrypt_string.decrypt(new int[]{28451,86,77,79,76,64,72}))) {
                // Both keyword branches dispatch a tick of 50 first; only this one also clears the
                // stack.
                context.dispatchTick(50);
                context.platform.clearStack();
            }
            else if(target.equals(decrypt_string.decrypt(new int[]{58557,203,212,223,207,220,201,216}))) {
                context.dispatchTick(50);
            }
            else {
                // extra stays null when no alternate expression exists.
                String extra = null;
                if(expressionAlt != null)
                    extra = expressionAlt.getValue();
                context.platform.navigateTo(target, repeat, extra);
            }
        }
    };

    @Override
    public void execute() {
        expression.update(null, null);
        if(expression.getValue() != 0) {

            // The handler uses the main Looper, so a delayed navigation runs on the UI thread
            // whatever thread called execute; with a condition other than 1 or a delay of 0 it
            // runs inline on the caller's thread.
            if(condition.getValue() == 1 && delay != 0) {

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(delayedAction, delay);
            }
            else delayedAction.run();


        }
    }

    @Override
    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            target = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{4248,251,247,245,245,249,246,252}));
            expression = new Expression(context, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{55441,242,254,255,245,248,229,248,254,255})), 1, null, false);

            String delayStr = parser.getAttributeValue(null,  decrypt_string.decrypt(new int[]{4218,30,31,22,27,3}));
            if(delayStr!=null) delay = Integer.parseInt(delayStr);

            condition = new Expression(context, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{47909,65,64,73,68,92,102,74,75,65,76,81,76,74,75})), 1, null, false);

            parseAttributes(parser);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
