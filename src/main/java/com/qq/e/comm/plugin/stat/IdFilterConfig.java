/*
 * Parses one filter entry from a JSON object into an on/off flag and three integer sets: exact
 * ids, ids grouped by thousands, and allowed categories. Each set is read from a string split on
 * one separator. matches combines them: the flag matches everything, otherwise a category gate is
 * checked before the exact-id and thousands-group lookups.
 */
package com.qq.e.comm.plugin.stat;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class IdFilterConfig {

    private final Set<Integer> exactIds;
    private final Set<Integer> rangeIds;
    private final Set<Integer> allowedIds;
    private boolean enabled;

    private static final String logTag;

    static {
        logTag = "f";
    }

    /**
     * The four fields are parsed in order, each in its own try. A failure logs and returns, so
     * every later set stays empty. A bad number inside a list keeps the ids parsed before it and
     * drops the rest of that list. A null config fails at the first step, leaving the flag false
     * and all sets empty.
     */
    public IdFilterConfig(JSONObject config) {
        String separator = decrypt_string.decrypt(new int[]{9631, 179});
        String emptyFallback = decrypt_string.decrypt(new int[]{59835});
        exactIds = new HashSet<Integer>();
        rangeIds = new HashSet<Integer>();
        allowedIds = new HashSet<Integer>();
        String enabledKey = decrypt_string.decrypt(new int[]{7077, 192, 196});
        try {
            enabled = config.optInt(enabledKey, 0) == 1;
        } catch (Exception e) {
            Logger.logFormatted(logTag, decrypt_string.decrypt(new int[]{4535, 199, 214, 197, 196, 210, 151, 210, 197, 197, 216, 197}), e);
            return;
        }
        String exactKey = decrypt_string.decrypt(new int[]{51945, 140, 128});
        try {
            String exactValue = config.optString(exactKey, emptyFallback);
            String[] parts = exactValue.split(separator);
            int len = parts.length;
            String p;
            for (int i = 0; i < len; i++) {
                p = parts[i];
                if (!TextUtils.isEmpty(p)) {
                    exactIds.add(Integer.parseInt(p));
                }
            }
        } catch (Exception e) {
            Logger.logFormatted(logTag, decrypt_string.decrypt(new int[]{4535, 199, 214, 197, 196, 210, 151, 210, 197, 197, 216, 197}), e);
            return;
        }
        String rangeKey = decrypt_string.decrypt(new int[]{38346, 175, 161});
        try {
            String rangeValue = config.optString(rangeKey, emptyFallback);
            String[] parts = rangeValue.split(separator);
            int len = parts.length;
            String p;
            for (int i = 0; i < len; i++) {
                p = parts[i];
                if (!TextUtils.isEmpty(p)) {
                    rangeIds.add(Integer.parseInt(p));
                }
            }
        } catch (Exception e) {
            Logger.logFormatted(logTag, decrypt_string.decrypt(new int[]{4535, 199, 214, 197, 196, 210, 151, 210, 197, 197, 216, 197}), e);
            return;
        }
        String allowKey = decrypt_string.decrypt(new int[]{39711, 126, 123, 107});
        try {
            String allowValue = config.optString(allowKey, emptyFallback);
            String[] parts = allowValue.split(separator);
            int len = parts.length;
            String p;
            for (int i = 0; i < len; i++) {
                p = parts[i];
                if (!TextUtils.isEmpty(p)) {
                    allowedIds.add(Integer.parseInt(p));
                }
            }
        } catch (Exception e) {
            Logger.logFormatted(logTag, decrypt_string.decrypt(new int[]{4535, 199, 214, 197, 196, 210, 151, 210, 197, 197, 216, 197}), e);
        }
    }

    /**
     * When the flag is on, every id matches regardless of category.
     */
    boolean matches(int p, Integer categoryId) {
        boolean switchOn = enabled;
        if (switchOn) {
            return true;
        }
        boolean allowedCategory = true;
        // A category only blocks a match when it is non-null, nonzero, and missing from a
        // non-empty allowed set. An empty allowed set admits every category.
        if (categoryId != null && categoryId != 0 && !allowedIds.isEmpty() && !allowedIds.contains(categoryId)) {
            allowedCategory = false;
        }

        if (!allowedCategory) {
            return false;
        }
        // An exact hit wins first. Otherwise, for example, p = 12345 becomes 12, and 12 is looked
        // up in rangeIds.
        if (exactIds.contains(p)) {
            return true;
        }
        // range ids are matched on the id divided by 1000
        p /= 1000;
        return rangeIds.contains(p);
    }

}
