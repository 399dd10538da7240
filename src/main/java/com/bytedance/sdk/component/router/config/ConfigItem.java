/*
 * Builds one configuration entry from JSON. The entry has a name, a version, a path, a string map
 * of values, a list of request rules, and separate lists of pre and post rules. Each Rule pairs a
 * key that names another item with a condition string. The constructor creates the collections and
 * then calls parseJson once. A section missing from the JSON leaves its field empty rather than
 * null.
 */
package com.bytedance.sdk.component.router.config;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigItem {
    private String name;
    private int version;
    private String path;
    /**
     * Every value is stored as a string, whatever its JSON type.
     */
    private final Map<String, String> values;
    /**
     * Unlike the pre and post lists, this list is created at declaration.
     */
    private List<Rule> requests = new ArrayList<>();
    private final List<Rule> preRules;
    private final List<Rule> postRules;

    public ConfigItem(JSONObject json) {

        preRules = new ArrayList<>();
        postRules = new ArrayList<>();
        values = new HashMap<>();

        parseJson(json);
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public List<Rule> getRequests() {
        return requests;
    }

    /**
     * The lists and map are never cleared, so calling this again appends rules and overwrites
     * values with the same key. A null input leaves name and path null and version 0.
     */
    public void parseJson(JSONObject json) {

        if (json == null) {
            return;
        }

        final String nameKey = decrypt_string.decrypt(new int[]{56267,165,170,166,174});
        // optString gives an empty string and optInt gives 0 when the key is absent.
        name = json.optString(nameKey);

        final String versionKey = decrypt_string.decrypt(new int[]{60257,8,15,5,4,25});
        version = json.optInt(versionKey);

        final String pathKey = decrypt_string.decrypt(new int[]{17230,61,45,38,43,35,43});
        path = json.optString(pathKey);

        final String valuesKey = decrypt_string.decrypt(new int[]{22944,208,193,210,193,205,211});
        JSONObject jsonValues = json.optJSONObject(valuesKey);
        // A missing values object is replaced by an empty one, so the loop below adds nothing.
        if (jsonValues == null) {
            jsonValues = new JSONObject();
        }
        Iterator<String> keys = jsonValues.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns non-string values into their text form, so a number 3 is stored as
            // "3".
            String value = jsonValues.optString(key);
            values.put(key, value);
        }

        final String requestKey = decrypt_string.decrypt(new int[]{33259,133,142,147,159});
        JSONArray arrayRequest = json.optJSONArray(requestKey);
        final String exprKey = decrypt_string.decrypt(new int[]{25087,156,144,145,155,150,139,150,144,145});
        // The request section may be an array of rule objects or a single object; array elements
        // that are not objects are skipped.
        if (arrayRequest != null) {
            for (int i = 0; i < arrayRequest.length(); i++) {
                JSONObject rule = arrayRequest.optJSONObject(i);
                if (rule == null) {
                    continue;
                }
                // A rule's key comes from the same field as the item's own name, and its condition
                // comes from the expression field.
                requests.add(new Rule(rule.optString(nameKey), rule.optString(exprKey)));
            }
        } else {
            JSONObject objRequest = json.optJSONObject(requestKey);
            if (objRequest != null) {
                requests.add(new Rule(objRequest.optString(nameKey), objRequest.optString(exprKey)));
            }
        }
        final String rulesKey = decrypt_string.decrypt(new int[]{23657,10,8,5,5,11,8,10,2});
        JSONObject jsonRules = json.optJSONObject(rulesKey);
        // A missing rules object leaves both the pre and post lists empty.
        if (jsonRules == null) {
            jsonRules = new JSONObject();
        }
        final String preKey = decrypt_string.decrypt(new int[]{3818,153,159,137,137,143,153,153});
        JSONArray arrayPreRules = jsonRules.optJSONArray(preKey);
        if (arrayPreRules == null) {
            arrayPreRules = new JSONArray();
        }
        // Each object entry becomes one pre rule, in array order; non-object entries are skipped.
        for (int i = 0; i < arrayPreRules.length(); i++) {
            JSONObject ruleObj = arrayPreRules.optJSONObject(i);
            if (ruleObj == null) {
                continue;
            }
            Rule rule = new Rule(ruleObj.optString(nameKey), ruleObj.optString(exprKey));
            preRules.add(rule);
        }
        final String postKey = decrypt_string.decrypt(new int[]{36145,87,80,88,93});
        JSONArray arrayPostRules = jsonRules.optJSONArray(postKey);
        if (arrayPostRules == null) {
            arrayPostRules = new JSONArray();
        }
        // Post rules are read the same way as pre rules, from their own array under the rules
        // object.
        for (int i = 0; i < arrayPostRules.length(); i++) {
            JSONObject ruleObj = arrayPostRules.optJSONObject(i);
            if (ruleObj == null) {
                continue;
            }
            Rule rule = new Rule(ruleObj.optString(nameKey), ruleObj.optString(exprKey));
            postRules.add(rule);
        }
    }

    public List<Rule> getPreRules() {
        return preRules;
    }

    public List<Rule> getPostRules() {
        return postRules;
    }

    /**
     * Fixed pair of an item key and a condition string; in ConfigGroup an empty condition always
     * matches.
     */
    public static class Rule {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public Rule(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
