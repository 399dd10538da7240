/*
 * Builds an Android Intent from XML attributes and starts it through the engine platform when
 * executed. parse creates an empty intent, lets parseIntent replace it from a single URI or from a
 * two-part URI list, adds FLAG_ACTIVITY_NEW_TASK, then parseExtras layers action, data, type,
 * category, component, the gating expression, delay and condition on top. execute evaluates the
 * gate and either starts the intent at once or posts launchAction on a Handler after the delay.
 */
package com.zk.adengine.lk_command;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

public class IntentCommand extends Command {

    /**
     * Replaced wholesale by parseIntent when a URI attribute is present, so the extras must be
     * applied after it.
     */
    private Intent intent;

    public IntentCommand(LockScreenEngine lockScreenEngine) {
        super(lockScreenEngine);
    }

    /**
     * When the first URI attribute is present the second one is never read, even if parsing the
     * first fails; in that case the empty intent made by parse stays.
     */
    private void parseIntent(XmlPullParser xmlPullParser) {
        String attributeValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{11663,225,238,226,234}));
        if (attributeValue != null) {
            try {
                this.intent = (Intent) Intent.parseUri(attributeValue, 0).clone();
                return;
            } catch ( Throwable th) {
                th.printStackTrace();
                return;
            }
        }
        String intentUris = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{64091,40,62,55,62,56,47,18,53,47,62,53,47}));
        if (intentUris != null) {
            // The text before separatorIndex gives the first intent and the text from
            // separatorIndex onward the fallback. If the separator is absent lastIndexOf returns
            // -1, substring throws, and the catch leaves the intent made by parse in place.
            int separatorIndex = intentUris.lastIndexOf(decrypt_string.decrypt(new int[]{48843,232,130,165,191,174,165,191}));
            try {
                Intent primaryIntent = Intent.parseUri(intentUris.substring(0, separatorIndex - 1), 0);
                // fall back to the part after the separator when no activity handles the first intent
                if (context.context.getPackageManager().queryIntentActivities(primaryIntent, 0).isEmpty()) {
                    primaryIntent = null;
                }
                if (primaryIntent == null) {
                    primaryIntent = Intent.parseUri(intentUris.substring(separatorIndex), 0);
                }
                this.intent = (Intent) primaryIntent.clone();

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after the flag is added, so these setters refine whichever intent parseIntent chose;
     * setClassName is applied only when both the package and class attributes exist.
     */
    private void parseExtras(XmlPullParser xmlPullParser) {
        String action = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{46077,156,158,137,148,146,147}));
        if (action != null) {
            this.intent.setAction(action);
        }
        String data = xmlPullParser.getAttributeValue(null,  decrypt_string.decrypt(new int[]{11562,95,88,67}));
        if (data != null) {
            this.intent.setData(Uri.parse(data));
        }
        String type = xmlPullParser.getAttributeValue(null,  decrypt_string.decrypt(new int[]{25158,50,63,54,35}));
        if (type != null) {
            this.intent.setType(type);
        }
        String category = xmlPullParser.getAttributeValue(null,  decrypt_string.decrypt(new int[]{388,231,229,240,225,227,235,246,253}));
        if (category != null) {
            this.intent.addCategory(category);
        }
        String packageName = xmlPullParser.getAttributeValue(null,  decrypt_string.decrypt(new int[]{17116,172,189,191,183,189,187,185}));
        String className = xmlPullParser.getAttributeValue(null,  decrypt_string.decrypt(new int[]{37802,201,198,203,217,217}));
        if (!(packageName == null || className == null)) {
            this.intent.setClassName(packageName, className);
        }
        // A missing delay attribute leaves the inherited delay unchanged, while a non-numeric one
        // throws NumberFormatException, which makes parse return false.
        this.expression = new Expression(this.context, null, xmlPullParser.getAttributeValue(null,  decrypt_string.decrypt(new int[]{26282,201,197,196,206,195,222,195,197,196})), 1, null, false);
        String delayValue = xmlPullParser.getAttributeValue(null,  decrypt_string.decrypt(new int[]{5788,248,249,240,253,229}));
        if (delayValue != null) {
            this.delay = Integer.parseInt(delayValue);
        }
        this.condition = new Expression(this.context, null, xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{23304,108,109,100,105,113,75,103,102,108,97,124,97,103,102})), 1, null, false);
    }

    @Override
    public void execute() {
        this.expression.update(null, null);
        if (this.expression.getValue() != 0) {
            // The delayed launch needs both a condition equal to 1 and a non-zero delay; otherwise
            // the intent starts synchronously. new Handler() binds to the calling thread's Looper,
            // so the delayed path needs execute to run on a thread that has one.
            if (this.condition.getValue() == 1 && delay != 0) {
                new Handler().postDelayed(launchAction, (long) this.delay);
            } else {
                launchAction.run();
            }
        }
    }

    /**
     * Exceptions from startIntent are caught and printed, so a failed launch does not reach the
     * caller of execute.
     */
    private Runnable launchAction = new Runnable() {
        @Override
        public void run() {
            try {
                IntentCommand intentCommand = IntentCommand.this;
                intentCommand.context.platform.startIntent(intentCommand.intent);
            } catch ( Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public boolean parse(XmlPullParser xmlPullParser, String str) {
        try {
            // A fresh intent for each parse call; any exception, including one from the setters,
            // makes parse return false so CommandGroup drops the command.
            this.intent = new Intent();
            parseIntent(xmlPullParser);
            this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            parseExtras(xmlPullParser);
            return true;
        } catch ( Throwable th) {
            th.printStackTrace();
            return false;
        }
    }
}
