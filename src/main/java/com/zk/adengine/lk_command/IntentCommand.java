package com.zk.adengine.lk_command;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

public class IntentCommand extends Command {

    private Intent intent;

    public IntentCommand(LockScreenEngine lockScreenEngine) {
        super(lockScreenEngine);
    }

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
        String attributeValue2 = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{64091,40,62,55,62,56,47,18,53,47,62,53,47}));
        if (attributeValue2 != null) {
            int separatorIndex = attributeValue2.lastIndexOf(decrypt_string.decrypt(new int[]{48843,232,130,165,191,174,165,191}));
            try {
                Intent primaryIntent = Intent.parseUri(attributeValue2.substring(0, separatorIndex - 1), 0);
                // fall back to the part after the separator when no activity handles the first intent
                if (context.context.getPackageManager().queryIntentActivities(primaryIntent, 0).isEmpty()) {
                    primaryIntent = null;
                }
                if (primaryIntent == null) {
                    primaryIntent = Intent.parseUri(attributeValue2.substring(separatorIndex), 0);
                }
                this.intent = (Intent) primaryIntent.clone();

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void parseExtras(XmlPullParser xmlPullParser) {
        String attributeValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{46077,156,158,137,148,146,147}));
        if (attributeValue != null) {
            this.intent.setAction(attributeValue);
        }
        String attributeValue2 = xmlPullParser.getAttributeValue(null,  decrypt_string.decrypt(new int[]{11562,95,88,67}));
        if (attributeValue2 != null) {
            this.intent.setData(Uri.parse(attributeValue2));
        }
        String attributeValue3 = xmlPullParser.getAttributeValue(null,  decrypt_string.decrypt(new int[]{25158,50,63,54,35}));
        if (attributeValue3 != null) {
            this.intent.setType(attributeValue3);
        }
        String attributeValue4 = xmlPullParser.getAttributeValue(null,  decrypt_string.decrypt(new int[]{388,231,229,240,225,227,235,246,253}));
        if (attributeValue4 != null) {
            this.intent.addCategory(attributeValue4);
        }
        String attributeValue5 = xmlPullParser.getAttributeValue(null,  decrypt_string.decrypt(new int[]{17116,172,189,191,183,189,187,185}));
        String attributeValue6 = xmlPullParser.getAttributeValue(null,  decrypt_string.decrypt(new int[]{37802,201,198,203,217,217}));
        if (!(attributeValue5 == null || attributeValue6 == null)) {
            this.intent.setClassName(attributeValue5, attributeValue6);
        }
        this.expression = new Expression(this.context, null, xmlPullParser.getAttributeValue(null,  decrypt_string.decrypt(new int[]{26282,201,197,196,206,195,222,195,197,196})), 1, null, false);
        String attributeValue7 = xmlPullParser.getAttributeValue(null,  decrypt_string.decrypt(new int[]{5788,248,249,240,253,229}));
        if (attributeValue7 != null) {
            this.delay = Integer.parseInt(attributeValue7);
        }
        this.condition = new Expression(this.context, null, xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{23304,108,109,100,105,113,75,103,102,108,97,124,97,103,102})), 1, null, false);
    }

    @Override
    public void execute() {
        this.expression.update(null, null);
        if (this.expression.getValue() != 0) {
            if (this.condition.getValue() == 1 && delay != 0) {
                new Handler().postDelayed(launchAction, (long) this.delay);
            } else {
                launchAction.run();
            }
        }
    }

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
