/*
 * Changes a target view in one of three ways chosen by the parsed expressions. When maxValue does
 * not evaluate to -1, its value goes to both setViewSound and setGlobalVolume; otherwise a present
 * label installs a view action from basePath plus the label and sets the flags, and with no label
 * both flags come from minValue and visible. parse builds the three expressions and then calls the
 * inherited parseAttributes.
 */
package com.zk.adengine.lk_command;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

public class SetVisibilityCommand extends Command {

    private String target;
    private Expression visible;
    private Expression minValue;
    private Expression maxValue;
    private String label;

    public SetVisibilityCommand(LockScreenEngine lockScreenEngine) {
        super(lockScreenEngine);
    }

    @Override
    public void execute() {

        // -1 is the value that selects the flag paths; any other result, including 0, takes the
        // sound and volume path.
        if(maxValue.getValue() != -1) {

            float value = maxValue.getValue();
            context.setViewSound(target, value);
            context.setGlobalVolume(target, value);
        }
        else {
            if(label != null) {
                // Without an alternate expression an encoded one-character string is passed
                // instead; with a label the first flag is always true and only visible decides the
                // second.
                context.setViewAction(target, context.basePath + label, extra, repeat, expressionAlt!=null?expressionAlt.getValue():decrypt_string.decrypt(new int[]{36093}), text);
                context.setViewFlags(target, true, visible.getValue() == 1);
            }
            else
                context.setViewFlags(target, (minValue.getValue() == 1), visible.getValue() == 1);
        }
    }

    @Override
    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            target = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{29053,19,28,16,24}));

            label = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{13124,55,54,39}));

            // execute calls no update on these three expressions and reads them only through
            // getValue.
            minValue = new Expression(context, decrypt_string.decrypt(new int[]{61506,50,46,35,59}), parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{44121,41,53,56,32})), -1, null, false);
            maxValue = new Expression(context, decrypt_string.decrypt(new int[]{40409,170,182,172,183,189}), parser.getAttributeValue(null,  decrypt_string.decrypt(new int[]{52785,66,94,68,95,85})), -1, null, false);
            visible = new Expression(context, decrypt_string.decrypt(new int[]{56401,35,52,34,52,37}), parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{62500,86,65,87,65,80})), 1, null, false);

            parseAttributes(parser);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
