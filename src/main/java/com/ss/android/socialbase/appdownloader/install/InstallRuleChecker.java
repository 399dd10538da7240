package com.ss.android.socialbase.appdownloader.install;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tests of the download-rule lists in the download library's settings.
 */
public class InstallRuleChecker {

    /** Whether the rule list holds the rule name; false for a missing list. */
    public static boolean contains(JSONArray rules, String rule) {
        if (rules == null || rule == null) {
            return false;
        }
        for (int i = 0; i < rules.length(); i++) {
            if (rule.equals(rules.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the market package a rule names (resolved by the caller from the settings config) is
     * installed, so the rule's intent has an app to go to.
     */
    public static boolean checkPackage(JSONObject config, Context context, String packageName) {
        if (config == null || context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Whether an install action's device rule matches this device. The rule's fields are named by
     * hidden keys, so no rule is read and none matches.
     */
    public static boolean isRuleMatched(JSONObject action) {
        return false;
    }
}
